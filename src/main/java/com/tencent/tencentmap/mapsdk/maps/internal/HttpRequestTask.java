/*
 * Runs one HTTP request built from a ClientConfig, letting the base task drive the flow and
 * supplying the concrete request for a given IP type.
 */
package com.tencent.tencentmap.mapsdk.maps.internal;

public final class HttpRequestTask extends BaseRequestTask {
	
	public HttpRequestTask(ClientConfig config){
		super(config);
	}

	@Override
    public final HttpResponse2 buildRequest(){
    	Settings2 settings = Settings2.getInstance();
        settings.setRequestType(1);
        return super.buildRequest();
    }

	@Override
	protected final HttpResponse2 buildRequestWithType(int ipType) {
    	HttpRequest request = new HttpRequest(this.requestUrl, this.config.method, this.config.headers, this.config.body, ipType, this.config.connectTimeout, false, 0,  this.config.readTimeout, Settings2.getInstance().getUserAgent(), this.config.extraParams);
    	request.listener = this.listener;
    	request.tag = this.tag;
    	request.setSource("app");
    	this.currentRequest = request;
        this.currentRequest.retryCount = this.config.retryCount;
        return this.currentRequest.execute();
	}

}
