package com.prinero.auvilink.utils;

/**
 * Type of the unused dump helper field of video.VideoDecoder; it has no members because nothing calls any.
 */
public class FileByteWriter {
}
