/*
 * Asks the server for two data files, plate-number codes and city/province, by sending one
 * ReqFileRequest per type that carries the version ConfigLoader has stored locally for that type.
 * ConfigLoader also takes the responses, and nothing is sent when the socket is null.
 */
package com.midador.routeman.filerequest;

import com.midador.lib.communication.ClientSocket;
import com.midador.lib.communication.beans.file.ReqFileRequest;
import com.midador.lib.communication.beans.file.ReqFileResponse;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.constants.Server;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.prefs.ConfigLoader;
import com.midador.routeman.services.RouteManApplication;

public class FileRequester {
    private ClientSocket socket;

    public FileRequester(ClientSocket socket) {
        this.socket = socket;
    }

    /**
     * A null socket drops the request without any error.
     */
    private void send(Request request) {
        if (null != socket) {
            socket.sendRequest(request);
        }
    }

    /**
     * Types other than the two handled, and a missing stored version, both yield an empty string,
     * so the request never carries a null version.
     */
    private String getFileValue(CotteePbEnum.FileType type) {
        String value = null;

        switch (type) {
            case PLATE_NO_CODE:
                value = ConfigLoader.getPlateNoCodeVersion(RouteManApplication.getAppContext());
                break;
            case CITY_PROVINCE:
                value = ConfigLoader.getCityVersion(RouteManApplication.getAppContext());
                break;
            default:
                break;
        }

        if (null == value) {
            value = "";
        }
        return value;
    }

    public void requestAllFiles() {
        for (CotteePbEnum.FileType ft : new CotteePbEnum.FileType[]{CotteePbEnum.FileType.PLATE_NO_CODE, CotteePbEnum.FileType.CITY_PROVINCE}) {
            requestFile(ft);
        }
    }

    public void requestFile(CotteePbEnum.FileType fileType) {
        ReqFileRequest frq = new ReqFileRequest(null, Server.getReqIdentifyKey(), RouteManApplication.getLoginUserId(), fileType, getFileValue(fileType), null);
        send(frq);
    }

    /**
     * Passes the response to ConfigLoader unchanged.
     */
    public void handleResponse(ReqFileResponse frp) {
        ConfigLoader.handleFileResponse(frp);
    }
}
