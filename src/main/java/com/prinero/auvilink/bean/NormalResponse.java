package com.prinero.auvilink.bean;

/**
 * A reply that carries only the common fields.
 */
public class NormalResponse extends BaseResponse {
}
