package com.alrarex.video.api;

import com.alrarex.core.api.AdError;

/**
 * An error of the video SDK: 2 network, 3 server, 4 app installed, 7 no fill, 301 download time-out,
 * 304 play failure.
 */
public class VideoAdError extends AdError {
}
