/*
 * Builds a GET request to the flow-control path under the server domain that AppConfig holds at
 * construction, so a later environment change does not reach existing instances; getEndpoint
 * returns the method.
 */
package com.weldano.ailayer.network.api;

import com.weldano.ailayer.AppConfig;
import com.weldano.ailayer.network.HttpMethod;

public final class FlowControlRequest extends ApiRequest {

    public final String url;

    public final HttpMethod method;

    public FlowControlRequest() {
        this.url = AppConfig.serverEnvironment.getDomain() + "/api/v1/max/flow-control";
        this.method = HttpMethod.GET;
    }

    @Override
    public final HttpMethod getEndpoint() {
        return this.method;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }
}
