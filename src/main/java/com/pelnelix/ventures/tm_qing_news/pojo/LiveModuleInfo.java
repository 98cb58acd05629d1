package com.pelnelix.ventures.tm_qing_news.pojo;

/**
 * A live notice's state and start.
 */
public class LiveModuleInfo {
    /** 1 = reserved. */
    public int status;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String startTime;
}
