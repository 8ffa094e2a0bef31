/*
 * Wraps RadioService as one shared manager; its service reference is set and cleared on
 * TrebleManager's service handler. setContext supplies the context used for binding. connectToHost
 * then binds once; when the binder arrives, the handler stores the service, signals readiness to
 * guests with command -1, and registers a relay for the radio command codes. If the connection is
 * lost, the reference is cleared and the service is bound again. Most playback commands are posted
 * to the handler and do nothing while unbound. startRadio and isReady block until the handler has
 * run, and a few getters call the service directly on the caller's thread.
 */
package com.midador.routeman.module.radio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import com.midador.lib.communication.beans.radio.RadioInfoBean;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.callback.GuestCallbackRelay;
import com.midador.routeman.module.TrebleManager;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.WaitLock;
import com.quaneren.utils.log.LogUtil;

import java.io.IOException;

public class RadioManager extends TrebleManager {
    private static final String LOG_TAG = "RouteMan_" + RadioManager.class.getSimpleName();
    private static RadioManager instance = null;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, final IBinder binder) {
            getServiceHandler().post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    // Only a RadioService.LocalBinder is accepted. Readiness (command -1) is
                    // signalled before initRadioCallback registers the relay.
                    if ( binder instanceof RadioService.LocalBinder ) {
                        LogUtil.d(LOG_TAG, "onServiceConnected mRadioService:" + radioService);
                        radioService = ((RadioService.LocalBinder)binder).getService();
                        notifyGuest(-1, 0L, 0L, null);
                        initRadioCallback();
                    } else {
                        LogUtil.w(LOG_TAG,
                                "onServiceConnected " + binder + ", name = " + name + " (" + binder.getClass() + ") unresolved service binder"
                        );
                    }

                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            getServiceHandler().post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    // Clears the reference and binds again at once. mInitOnlyOnce is still true at
                    // this point, so this calls bindRadioService directly; going through
                    // connectToHost would be stopped by its guard.
                    radioService = null;
                    bindRadioService();
                }
            });
        }
    };

    public RadioManager(Context context, String guestName) {
        super(context, guestName);
        // bindContext is the context used to bind and unbind. self() passes null, and binding
        // dereferences it, so setContext must supply one before connectToHost.
        bindContext= context;

    }

    @Override
    public void processRequest(Message msg) {

    }

    // -- Hardware lifecycle


    private boolean playEnabled= true;

    private Context bindContext;

    /**
     * True from the moment bindService is issued until unbindRadioService runs. connectToHost
     * relies on it to bind only once.
     */
    private boolean mInitOnlyOnce= false;

    /**
     * Null until the binder arrives, and again after an unbind or a lost connection. The posted
     * methods read it on the handler, while pauseRadio, the getters and interpretHostService read
     * it on the caller's thread.
     */
    private RadioService radioService;

    private void initRadioCallback() {
        LogUtil.d(LOG_TAG, "__initRadioServiceCallback mRadioService:" + radioService);
        // One relay, keyed by this manager's string form, forwards every listed code to guests
        // without interpreting it.
        radioService.addGuestCallbacks("" + this,
                new int[]{ 852020, 852019, 852017, 852018, 852021,
                        852026, 852027,
                        458818, 458817, 458819, 458820 },
                new GuestCallbackRelay("" + this, this)
        );
    }

    private void bindRadioService() {
        LogUtil.d(LOG_TAG, "doBindRadioService");
        // Depends on bindContext, so setContext must have run first. mInitOnlyOnce is set as soon
        // as bindService is issued, before the connection callback arrives.
        Intent i = new Intent(bindContext, RadioService.class);
        bindContext.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
        mInitOnlyOnce= true;
    }

    private void unbindRadioService() {
        LogUtil.d(LOG_TAG, "doUnbindRadioService mRadioService:" + radioService);
        // Unbinds whenever a bind has been started.
        if ( mInitOnlyOnce ) {
            bindContext.unbindService(serviceConnection);
            radioService = null;
            mInitOnlyOnce= false;
        }
    }

    // public interface

    public static RadioManager self() {
        // Lazily creates the shared instance under the class lock, with a fixed guest name and a
        // null context.
        synchronized (RadioManager.class) {
            synchronized (RadioManager.class) {
                if ( instance == null ) {
                    instance = new RadioManager(null, "Singleton | " + RadioManager.class);
                }
            }
        return instance;
        }
    }

    // -- implemented

    @Override
    public void addReadyCallback(final String traceId, final EventCallback callback) {
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(LOG_TAG, "addReadyCallback traceId:" + traceId + " ,cb: " + callback + " ,mRadioService:" + radioService);
                RadioManager.super.addReadyCallback(traceId, callback);
                // If the service is already bound, readiness goes out straight away, because the
                // connect-time signal was sent earlier.
                if (radioService != null) {
                    notifyGuest(-1, -1L, -1L, null);
                }
            }
        });
    }

    @Override
    public void connectToHost() {
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(LOG_TAG, "connectToHost mInitOnlyOnce:" + mInitOnlyOnce + ", mRadioService:" + radioService);
                // A second call does nothing while a bind is pending or held, until
                // disconnectFromHost clears the flag.
                if ( mInitOnlyOnce ) { return; }
                RadioManager.this.bindRadioService();
            }
        });
    }

    @Override
    public void disconnectFromHost() {
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(LOG_TAG, "disconnectFromHost mRadioService:" + radioService);
                RadioManager.this.unbindRadioService();
            }
        });
    }


    public void startRadio() throws IOException {
        // Exceptions cannot cross from the handler thread, so any failure is stored in a
        // one-element array and rethrown on the caller after the wait. A null service is also
        // reported as an IOException.
        final IOException[] e = {null};
        final WaitLock lock = new WaitLock();
        getServiceHandler().post(new SafeRunnable(lock) {
            @Override
            public void runSafely() {
                LogUtil.d(LOG_TAG, "startRadio RadioService:" + radioService);
                if (radioService == null) {
                    e[0] = new IOException("RadioService is NULL");
                    return;
                }
                try {
                    radioService.startRadio();
                    // playEnabled becomes true again only after a successful start; stopRadio
                    // clears it.
                    playEnabled= true;
                } catch (IOException e1) {
                    e[0]= e1;
                }
            }
        });
        lock.waitFor();
        if (e[0] != null) {
            throw e[0];
        }
    }
    public void stopCurrentRadio() {
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(LOG_TAG, "stopCurrentRadio");
                if (radioService != null) {
                    // Stops playback without changing playEnabled, unlike stopRadio.
                    radioService.stopPlayback();
                }
            }
        });
    }

    public void stopRadio() {
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(LOG_TAG, "stopRadio mRadioService:" + radioService);
                // Cleared even while unbound, so resumeRadio and playLocalRadio later build their
                // runnables with false.
                playEnabled= false;
                if ( radioService != null ) {
                    radioService.requestStop();
                }
            }
        });
    }

    @Override
    public String interpretHostService(int command) {
        // Once bound, the service supplies the names; before that, TrebleManager's naming is used.
        if ( radioService != null ) {
            return radioService.interpretHostService(command);
        } else {
            return super.interpretHostService(command);
        }
    }

    @Override
    public synchronized  boolean isReady() {
        // The method is synchronized on this manager, so concurrent callers wait their turn; the
        // null check itself runs on the handler.
        final boolean[] isReady = { false };
        final WaitLock lock = new WaitLock();
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                isReady[0] = radioService != null;
                lock.release();
            }
        });
        lock.waitFor();
        return isReady[0];
    }

    @Override
    public void setContext(Context context) {
        // Blocks until the handler has stored the context, so any bind that runs on the handler
        // after this returns uses the new context.
        WaitLock lock = new WaitLock();
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                bindContext = context;
                lock.release();
            }
        });
        lock.waitFor();
    }


    public boolean isPlaying() {
        // Reports the service's story-playing flag; false while unbound.
        return radioService != null && radioService.isStoryPlaying();
    }

    public void pauseRadio() {
        LogUtil.d(LOG_TAG, "pauseRadio mRadioService:" + radioService);
        if ( radioService != null ) {
            radioService.pauseRadio();
        }
    }

    public boolean resumeOrPauseCurrentRadio() {
        LogUtil.d(LOG_TAG, "resumeOrPauseCurrentRadio");
        // Returns false while unbound; otherwise returns the service's own result.
        return radioService != null ? radioService.resumeOrPauseCurrentRadio() : false;
    }

    public void resumeRadio() {
        // playEnabled is read on the caller's thread when the runnable is built, not when the
        // runnable runs.
        getServiceHandler().post(new SafeRunnable(playEnabled) {
            @Override
            public void runSafely() {
                LogUtil.d(LOG_TAG, "resumeRadio mRadioService:" + radioService);
                if ( radioService != null ) {
                    radioService.requestResume();
                }
            }
        });
    }

    public void playLocalRadio(final RadioService.PriorityLevel priority, final String path) {
        // Reads playEnabled at construction in the same way as resumeRadio.
        getServiceHandler().post(new SafeRunnable(playEnabled) {
            @Override
            public void runSafely() {
                LogUtil.d(LOG_TAG, "playLocalRadio priority = " + priority + ", path = " + path);
                if ( radioService != null ) {
                    radioService.requestLocalRadio(priority, path);
                }
            }
        });
    }

    public void playTargetRadio(final RadioInfoBean radioInfo) {
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                // radioInfo is dereferenced for the log before the service check, so it must be
                // non-null even while unbound.
                LogUtil.d(LOG_TAG, "playTargetRadio oss path = " + radioInfo.getOssFileName());
                if ( radioService != null ) {
                    radioService.requestRadio(radioInfo);
                }
            }
        });
    }

    public void setMuted(boolean isMuted) {
        if ( radioService != null ) {
            // Passes isMuted straight to setStoryPlaying; does nothing while unbound.
            radioService.setStoryPlaying(isMuted);
        }
    }

    public boolean isPaused() {
        // Returns the service's radio-playing flag; false while unbound.
        return radioService != null && radioService.isRadioPlaying();
    }
}
