/*
 * Keeps one TCP connection to the server and moves framed requests and responses over it using
 * three threads. The constructor connects at once and starts this thread. This thread starts
 * SendingThread, which takes queued requests and writes them. This thread then reads one frame per
 * loop and posts results to the caller's Handler as MSG_* messages. A WatchDogHandler on its own
 * HandlerThread closes the connection if 30 s pass after a write with no server reply. Any close
 * clears running, wakes the reader through socketAvailLock and quits the watchdog thread, so this
 * object is single-use: the reader then queues ExitNow to stop the sender.
 */
package com.midador.lib.communication;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.tansport.NotImplemented;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.constants.Server;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.util.SystemUtils;
import com.quaneren.utils.log.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.LinkedBlockingDeque;

public class ClientSocket extends Thread {
    /**
     * These are the `what` codes posted to the handler. OPEN carries no object, CLOSED and
     * EXCEPTION carry this ClientSocket, and DATA carries the decoded Response.
     */
    public final static int MSG_SOCKET_OPEN = 65581;
    public final static int MSG_SOCKET_CLOSED = 65583;
    public final static int MSG_SOCKET_EXCEPTION = 65584;
    public final static int MSG_SOCKET_DATA = 65582;
    public  final String TAG = "RouteMan_"+ClientSocket.class.getSimpleName();

    /**
     * Sentinel request. Queuing it makes SendingThread's blocking take() return so the thread can
     * break out. It is checked before any write, so its empty bytes never reach the socket.
     */
    static class ExitNow extends Request {

        @Override
        public int getRequestType() {
            return 0;
        }

        @Override
        public byte[] toBytes() {
            return new byte[0];
        }

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public ExitNow() {
        }

        protected ExitNow(Parcel in) {
        }

        /**
         * Parcelable factory. ExitNow has no fields, so nothing is read back from the Parcel.
         */
        public final static Parcelable.Creator<ExitNow> CREATOR = new Parcelable.Creator<ExitNow>() {
            public ExitNow createFromParcel(Parcel source) {
                return new ExitNow(source);
            }

            public ExitNow[] newArray(int size) {
                return new ExitNow[size];
            }
        };
    }

    /** should this thread run? */
    private boolean running = true;
    /**
     * Null whenever the connection is closed. isClosed() and isConnected() treat null as closed
     * and not connected.
     */
    private Socket socket = null;
    private  DataInputStream inputStream = null;
    private DataOutputStream outputStream = null;
    private Handler handler = null;
    /**
     * Unbounded queue. sendRequest() offers to it and SendingThread takes from it, so callers
     * never block on network writes.
     */
    private LinkedBlockingDeque<Request> requestQueue;
    private SendingThread sendingThread;
    /**
     * Runs on watchDogThread's looper, so its delayed timeout fires even while the reader or
     * sender thread is blocked in I/O.
     */
    private WatchDogHandler watchDog = null;
    private final HandlerThread watchDogThread;
    /**
     * Order matters here. The handler must be set before _createSocket() because it posts OPEN or
     * EXCEPTION. The watchdog must exist before it too, because a failed connect calls
     * _closeSocket(), which touches watchDog. Connect errors are caught and reported through the
     * handler rather than thrown. After a failed connect, running is already false, so the started
     * thread exits almost at once.
     */
    public ClientSocket(Context context, Handler handler) throws IOException {
        super("ClientSocket");
        this.handler = handler;
        watchDogThread = new HandlerThread(WatchDogHandler.class.getSimpleName());
        watchDogThread.start();
        watchDog = new WatchDogHandler(watchDogThread.getLooper());
        requestQueue = new LinkedBlockingDeque<Request>();
        _createSocket();
        super.start();
    }

    /**
     * get Handler
     *
     *@return Handler
     */
    public synchronized Handler getHandler() {
        return handler;
    }

    /**
     * get InetSocketAddress
     *
     *@return InetSocketAddress
     */
    public synchronized InetSocketAddress getServerAddress() throws UnknownHostException {
		// The result is an [host, port] pair taken from Server. In debug builds
		// SystemUtils.getTestServer() can replace it. A non-numeric port makes Integer.parseInt
		// throw NumberFormatException.
		LogUtil.d(TAG, "getServerAddress");
		InetSocketAddress inetSocketAddress;
        String[] testServer = { Server.SERVER_IP, Server.SERVER_PORT + "" };
        if (LogUtil.isDebugOn()) {
            String[] ret = SystemUtils.getTestServer();
            // A null or empty override keeps the default server.
            if (ret != null && ret.length != 0) {
                testServer = ret;
            }
        }
		if (testServer[0].matches("(\\d*\\.) {3}\\d*")) {
			inetSocketAddress = new InetSocketAddress(testServer[0], Integer.parseInt(testServer[1]));
		}
        else{
            // Hosts that do not match the pattern are resolved by InetAddress.getByName. This may
            // block on a DNS lookup and throws UnknownHostException if the lookup fails.
            InetAddress address = InetAddress.getByName(testServer[0]);
            String serverAddr = address.getHostAddress();
            inetSocketAddress = new InetSocketAddress(serverAddr, Integer.parseInt(testServer[1]));
        }
		LogUtil.d(TAG, "getServerAddress - inetSocketAddress:" + inetSocketAddress);
        return inetSocketAddress;
    }

    /**
     * socket is closed
     *
     *@return boolean
     */
    public synchronized boolean isClosed() {
        if (socket == null) {
            return true;
        }
        return socket.isClosed();
    }

    /**
     * socket isConnected
     *
     *@return boolean
     */
    public synchronized boolean isConnected() {
        if (socket == null) {
            return false;
        }
        return socket.isConnected();
    }

    /**
     * Writer loop. take() blocks until a request arrives. On a connected socket it writes the
     * request and arms the watchdog. Otherwise it reports CLOSED, closes the socket and wakes the
     * reader waiting on socketAvailLock.
     */
    class SendingThread  extends  Thread{

        @Override
        public void run() {
            LogUtil.d(TAG, "SendingThread - run enter");
            while (running) {
                try {
                    Request ele = requestQueue.take();
                    if (ele != null) {
                        // Checked first, so the sentinel ends the loop even when the socket is
                        // already gone.
                        if (ele instanceof  ExitNow){
                            LogUtil.d(TAG, "[D] SendingThread receive ExitNow");
                            break;
                        }
                        if (outputStream != null && socket.isConnected()) {
                            writeRequest(ele);
                            // Arms the 30 s timeout after each write. An already pending timeout
                            // is kept, so the deadline counts from the first unanswered write.
                            watchDog.markClientRequest(ele.getClass().getSimpleName());
                        } else {
                            handler.obtainMessage(MSG_SOCKET_CLOSED, ClientSocket.this).sendToTarget();
                            _closeSocket();
                            if (running) {
                                _createSocket();
                            }
                            // Wakes run(), which may be waiting for a usable socket, so it can
                            // re-check running and leave its loop.
                            synchronized (socketAvailLock) {
                                socketAvailLock.notify();

                            }
                        }
                    } else {
                        LogUtil.w(TAG, "[E] SendingThread[178] - " + "drop invalid req: " + ele);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.d(TAG, "[E] SendingThread[401] - " + Log.getStackTraceString(e));
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    LogUtil.d(TAG, "[E] SendingThread[404] - " + Log.getStackTraceString(ex));
                } catch (Exception exx) {
                    exx.printStackTrace();
                    LogUtil.d(TAG, "[E] SendingThread[407] - " + Log.getStackTraceString(exx));
                }
            }
            LogUtil.d(TAG, "SendingThread - run exit ");
        }

    }


    /**
     * socket reading loop
     *
     *@return void
     */
    public void run() {
    	LogUtil.d(TAG, "ClientSocket - run enter");

            sendingThread = new SendingThread();
            sendingThread.start();



        while (running) {
            try {
                // Sleeps until _closeSocket() or SendingThread notifies the lock. The inner break
                // fires once running is false.
                while (socket == null || !socket.isConnected()) {
                    synchronized (socketAvailLock) {
                        if (running) {
                            try {
                                LogUtil.d(TAG, "ClientSocket - before mSocketAvailLock.wait() mIsRunning = "  + running);
                                socketAvailLock.wait(); // give CPU back
                                LogUtil.d(TAG, "ClientSocket - after  mSocketAvailLock.wait() mIsRunning = "  + running);
                            } catch (InterruptedException ex) {
                                LogUtil.w(TAG, "ClientSocket - run " + ex.getMessage());
                            }
                        } else {
                            break;
                        }
                    }
                }
                // Re-checks running under the lock, because a close can happen between the wait
                // and here.
                synchronized (socketAvailLock) {
                    if (!running) {
                        break;
                    }
                }
                processResponse();
            } catch (SocketTimeoutException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
                handler.obtainMessage(MSG_SOCKET_EXCEPTION, this).sendToTarget();
                _closeSocket();
            } catch (SocketException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
                handler.obtainMessage(MSG_SOCKET_EXCEPTION, this).sendToTarget();
                _closeSocket();
            } catch (IOException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
                handler.obtainMessage(MSG_SOCKET_EXCEPTION, this).sendToTarget();
                _closeSocket();
            } catch (NotImplemented e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
            }
        }
        // Unblocks SendingThread's take() so it exits. offer() on the unbounded deque never
        // blocks.
        requestQueue.offer(new ExitNow());
        LogUtil.d(TAG, "ClientSocket - run exit");
    }

    /**
     * sendHeartBeat
     *
     *@return void
     */
    public synchronized void sendHeartBeat()throws IOException {
        FrameHeader hb = new FrameHeader(CotteePbEnum.FrameHeadType.HEARTBEAT_APPLY, 0, Server.getReqIdentifyKey(), null);

        if (outputStream != null) {

            LogUtil.d(TAG, "heart beat:" + hb.toString());
            outputStream.write(hb.encoding());
            outputStream.flush();
        } else {
            LogUtil.d(TAG, "heartbeat failure.");
        }
    }

    /**
     * sendRequest
     *
     *@return void
     */
    public synchronized void sendRequest(Request req) {
        requestQueue.offer(req);
    }

    /**
     * set Handler
     */
    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Opens a new socket with an 8000 ms connect timeout. TCP_NODELAY is set so small frames are
     * sent without Nagle buffering. It returns true on success. On failure it posts EXCEPTION,
     * tears down through _closeSocket() and returns false.
     */
    private  boolean _createSocket() {
    	LogUtil.d(TAG,"ClientSocket - __createSocket");
        boolean ret = true;
        try {
            socket = new Socket();
            InetSocketAddress address = getServerAddress();
            socket.setReceiveBufferSize(4096);
            socket.connect(address, 8000);
            socket.setTcpNoDelay(true);
            inputStream = new DataInputStream(socket.getInputStream());
            outputStream = new DataOutputStream(socket.getOutputStream());
            LogUtil.d(TAG, "ClientSocket - __createSocket out " + address + " connected:" + socket.isConnected());
            handler.obtainMessage(MSG_SOCKET_OPEN).sendToTarget();
        } catch (SocketException e) {
            handler.obtainMessage(MSG_SOCKET_EXCEPTION, this).sendToTarget();
            LogUtil.e(TAG, Log.getStackTraceString(e));
            LogUtil.e(TAG, "[E] ClientSocket - " + e.getMessage());
            ret = false;
            _closeSocket();
        } catch (IOException e) {
            handler.obtainMessage(MSG_SOCKET_EXCEPTION, this).sendToTarget();
            LogUtil.e(TAG, Log.getStackTraceString(e));
            LogUtil.d(TAG, "[E] ClientSocket - " + e.getMessage());
            ret = false;
            _closeSocket();
        }
        LogUtil.d(TAG,"ClientSocket - __createSocket out " + "result = "  + ret);
        return ret;
    }

    /**
     * Disarms the watchdog first so a pending timeout cannot call close() again. Under the lock it
     * clears running, wakes the reader and quits the watchdog thread. Each stream and the socket
     * is then closed and nulled. Failures are logged, and the null checks let repeated calls from
     * different threads skip resources already released.
     */
    private  void _closeSocket() {
    	LogUtil.d(TAG,"__closeSocket");
        watchDog.markServerResponse(ClientSocket.this);
        synchronized (socketAvailLock) {
            LogUtil.d(TAG,"__closeSocket - mSocketAvailLock.notify " + "mIsRunning = " + running);
            this.running = false;
            socketAvailLock.notify();
            watchDogThread.quit();
        }

        try {
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "[E] ClientSocket - " + e.getMessage());
        }

        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG,"[E] ClientSocket - " + e.getMessage());
        }

        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "[E] ClientSocket - " + e.getMessage());
        }
        LogUtil.d(TAG,"__closeSocket out");
    }

    /**
     * TransferFactory turns the request into frame bytes. A request without toBytes() raises
     * NotImplemented, which is logged and dropped. Write errors are caught here as well, so they
     * do not reach SendingThread.
     */
    private synchronized void writeRequest(Request req)
            throws IOException {
        LogUtil.d(TAG, "__sendRequestInThread sending:" + req.getClass().getSimpleName());
        try {
            byte[] data = TransferFactory.createRequestBytes(req);
            outputStream.write(data);
            outputStream.flush();
            LogUtil.d(TAG, "__sendRequestInThread - " + data.length + " sent");
        } catch (NotImplemented e) {
            LogUtil.e(TAG, "__sendRequestInThread - " + req.getClass().getSimpleName() + " must implement toBytes()");
            LogUtil.e(TAG, Log.getStackTraceString(e));
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
            LogUtil.d(TAG, "__sendRequestInThread - fatal exception: " + e.getMessage());
        }
    }

    /**
     * The handler receives the Response as the obj of a DATA message and handles it on its own
     * thread.
     */
    private void deliverResponse(Response resp) {
   	 	LogUtil.d(TAG, "__deliverResponseToUpperLayer - resp:" + resp);
        handler.obtainMessage(MSG_SOCKET_DATA, resp).sendToTarget();
    }

    /**
     * Reads a 2-byte magic value and then a 14-byte header. readWORD is little-endian, so the
     * bytes 0x3a then 0x6c give 0x6c3a. With any other magic the two bytes are only logged, and
     * the next call reads the following two bytes.
     */
    private void processResponse() throws IOException, NotImplemented {
        LogUtil.d(TAG,"__processResponse");
        try {
            byte[] flag = new byte[2];
            for (int i = 0; i < flag.length; i++) {
                flag[i] = (byte) ReadBytesTool.readByte(inputStream);

                // At end of stream read() returns -1, which becomes byte -1. After int promotion
                // that equals 0xffffffff, so the loss of the connection is raised as an
                // IOException.
                if (flag[i] == 0xffffffff) {
                    throw new IOException("-1 disconnected from host");
                }
            }
            int magic = ReadBytesTool.readWORD(new ByteArrayInputStream(flag));
            // frame magic number
            if (magic == 0x6c3a) {
                byte[] headerBytes = new byte[14];
                inputStream.readFully(headerBytes);
                FrameHeader frameHeader = new FrameHeader(headerBytes);
                LogUtil.d(TAG,"ClientSocket - received: frameHeader:" + frameHeader);
                adapt(frameHeader);
            } else {
                LogUtil.d(TAG, "unknown magic number:" + magic);
            }
        } catch (SocketTimeoutException e) {
            throw e;
        } catch (SocketException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (NullPointerException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        } catch (NotImplemented e) {
            throw e;
        }
    }

    /**
     * A heartbeat reply only disarms the watchdog, and no payload is read for it. For every other
     * frame type, the header's length in bytes is read and decoded. A null decode result is
     * dropped without disarming the watchdog.
     */
    private void adapt(FrameHeader frameHeader) throws NotImplemented, IOException {

        if (frameHeader.getFrameType() == CotteePbEnum.FrameHeadType.HEARTBEAT_RESPONSE) {
            watchDog.markServerResponse(null);
            LogUtil.d(TAG, "heartbeat replied");
        } else {
            int length = frameHeader.getLength();
            byte[] payload = readPayload(length);
         	LogUtil.d(TAG,"ClientSocket - payload " + payload.length + " bytes received");

            Response resp = TransferFactory.createResponse(frameHeader, payload);
            if (resp != null) {
                watchDog.markServerResponse(resp);
                deliverResponse(resp);
            } else {
             	 LogUtil.d(TAG,"Response is dropped (NULL) - " + frameHeader);
            }
        }
    }

    /**
     * A negative length is rejected. read() may return fewer bytes than asked, so the loop repeats
     * until all are read. For example, 20000 bytes arrive as at most 8192 + 8192 + 3616. A length
     * of 0 returns an empty array. Hitting end of stream first throws EOFException.
     */
    private byte[] readPayload(int length) throws IOException {
        if (length < 0) {
            throw new IOException("invalid payload length: " + length);
        }
        int chunk = Math.min(length, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
        byte[] buffer = new byte[chunk];
        int remaining = length;
        while (remaining > 0) {
            int n = inputStream.read(buffer, 0, Math.min(remaining, buffer.length));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

	/**
	 * Monitor shared by run(), SendingThread and _closeSocket() for wait/notify on socket
	 * availability and for changes to running.
	 */
	private final Object socketAvailLock = new Object();

	/**
	 * Public shutdown, also called by the watchdog when it times out.
	 */
	public synchronized void close() {
		_closeSocket();
	}

    /**
     * Message `what` 1 is the pending 30 s timeout. If it fires, the whole client is closed.
     */
    private class WatchDogHandler extends Handler {
        public WatchDogHandler(Looper looper) {
            super(looper);
        }

        private void bark() {
			LogUtil.d(TAG + "." + WatchDogHandler.class.getSimpleName(), " __bark");
            close();
        }

        @Override
        public void handleMessage(Message msg) {
            // Only the timeout message closes the client. Other `what` values are ignored.
            if (msg.what == 1) {
                bark();
            }
            super.handleMessage(msg);
        }

        /**
         * Posts the timeout only when none is pending, so repeated writes do not push the deadline
         * later. For example, writes at 0 s and 20 s still bark at 30 s unless a reply arrives
         * first.
         */
        public synchronized void markClientRequest(String cause) {
        	if (!hasMessages(1)) {
        		sendMessageDelayed(obtainMessage(1), 30*1000);
        	}
			LogUtil.d(TAG + "." + WatchDogHandler.class.getSimpleName(), "markClientRequest reason: " + cause + " dog is active: " + hasMessages(1));
        }
        
        /**
         * Cancels any pending timeout. Decoded responses, heartbeat replies and closing all call
         * this.
         */
        public synchronized void markServerResponse(Object resp) {
        	if (hasMessages(1)) {
        		removeMessages(1);
        	}
			if (resp == null) {
				LogUtil.d(TAG + "." + WatchDogHandler.class.getSimpleName(), "markServerResponse dog is active: " + hasMessages(1) + ", reason: NULL");
			} else {
				LogUtil.d(TAG + "." + WatchDogHandler.class.getSimpleName(), "markServerResponse dog is active: " + hasMessages(1) + ", reason: " + resp.getClass().getSimpleName());
			}
        }
    }
}
