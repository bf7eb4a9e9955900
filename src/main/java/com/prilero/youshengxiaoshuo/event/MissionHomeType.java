/*
 * A single-constant enum whose one value marks a mission returning to the home page.
 */
package com.prilero.youshengxiaoshuo.event;

/**
 * 任务回到首页
 */
public enum  MissionHomeType {
    MISSION_TO_HOMEENUM;
}
