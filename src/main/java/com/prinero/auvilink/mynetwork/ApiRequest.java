/*
 * Holds everything needed for one API call: the target Endpoint, either a raw string body or a map
 * of string parameters, the parser for the reply, and how the body is to be encoded. Callers build
 * it through one of the constructors and may swap parts through the setters.
 */
package com.prinero.auvilink.mynetwork;

import com.prinero.auvilink.parser.ResponseParser;

import java.util.HashMap;
import java.util.Map;

public class ApiRequest {

    /**
     * Defaults to string; only the constructor that takes a BodyType, or setBodyType, selects
     * form.
     */
    public static enum BodyType {
        string, form
    }

    private ResponseParser<?> parser;
    private ResponseParser<?> fallbackParser;
    private Endpoint endpoint;
    private String body;
    private Map<String, String> params;
    private Map<String, Integer> intParams;
    private String tag;
    private BodyType bodyType = BodyType.string;

    /**
     * Body-only request: params stays null and bodyType stays string.
     */
    public ApiRequest(Endpoint endpoint, String body, ResponseParser<?> parser) {
        this.endpoint = endpoint;
        this.body = body;
        this.parser = parser;
    }

    public ApiRequest(Endpoint endpoint, String body, Map<String, String> params, ResponseParser<?> parser) {
        this.endpoint = endpoint;
        this.body = body;
        this.params = params;
        this.parser = parser;
    }

    public ApiRequest(Endpoint endpoint, Map<String, String> params, ResponseParser<?> parser) {
        this.endpoint = endpoint;
        this.params = params;
        this.parser = parser;
    }

    public ApiRequest(Endpoint endpoint, Map<String, String> params, ResponseParser<?> parser, BodyType bodyType) {
        this.endpoint = endpoint;
        this.params = params;
        this.parser = parser;
        setBodyType(bodyType);
    }

    /**
     * The trailing boolean only makes this signature differ from the three-argument map
     * constructor, since Map<String, Integer> and Map<String, String> erase to the same type.
     */
    public ApiRequest(Endpoint endpoint, Map<String, Integer> intParams, ResponseParser<?> parser, boolean nouse) {
        this.endpoint = endpoint;
        this.intParams = intParams;
        this.params = new HashMap<String, String>();
        // Each integer is copied as text into params, e.g. {page=2} becomes {page="2"}; a null
        // intParams throws NullPointerException here.
        for (Map.Entry<String, Integer> param : intParams.entrySet())
            this.params.put(param.getKey(), String.valueOf(param.getValue()));
        this.parser = parser;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    public ResponseParser<?> getParser() {
        return this.parser;
    }

    /**
     * Returns the same map object as getParams.
     */
    public Map<String, String> getParamMap() {
        return params;
    }

    public void setParser(ResponseParser<?> parser) {
        this.parser = parser;
    }

    public BodyType getBodyType() {
        return bodyType;
    }

    public void setBodyType(BodyType bodyType) {
        this.bodyType = bodyType;
    }
}
