/* Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder: the option set a detail screen may hand back. */
package com.shuyu.gsyvideoplayer.builder;

public class GSYVideoOptionBuilder {
}
