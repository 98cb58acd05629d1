/*
 * Holds one notice; moduleInfo stays null unless a caller assigns it.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

/**
 * One notice: its title and, for a live notice, its module info.
 */
public class Information {
    public String informationTitle;
    public LiveModuleInfo moduleInfo;
}
