/*
 * Holds one row of the achievement list: a tag in itemType plus only the fields that kind of row
 * uses. It is built through three static factories: the count header, a group of achievements, and
 * the divider for locked achievements.
 */
package com.tds.achievement.ui;

import com.tds.achievement.TapAchievementBean;

import java.util.List;

/**
 * 成就列表中的 item 项
 * 专用于封装展示成就列表中的 item bean 对象
 */
public class ListItemWrapper {

    /**
     * No factory sets itemType to this value, but a wrapper made with the bare constructor keeps
     * the int default 0, which equals it.
     */
    public static final int BEAN_TYPE_NONE = 0;
    public static final int BEAN_TYPE_HEAD = 1; // 成就数目信息
    public static final int BEAN_TYPE_ACHIEVEMENT_GROUP = 2; // item 成就分组展示
    public static final int BEAN_TYPE_NOT_REACH_DIVIDER = 3; // 未解锁成就分割线

    public int itemType; // 封装对象的类型

    public int reachNum = 0; // 已解锁成就数目
    public int allNum = 0; // 全部成就数目
    public boolean hasReachedRecord; // 是否曾解锁成就
    /**
     * Set only by getAchievementGroupInstance; it stays null for the other row types.
     */
    public List<TapAchievementBean> achievementBeanList;

    public static ListItemWrapper getHeadInstance(int reachNum, int allNum, boolean hasRecord) {
        ListItemWrapper result = new ListItemWrapper();
        result.itemType = BEAN_TYPE_HEAD;
        result.reachNum = reachNum;
        result.allNum = allNum;
        result.hasReachedRecord = hasRecord;
        return result;
    }

    public static ListItemWrapper getAchievementGroupInstance(List<TapAchievementBean> achievementBeanList) {

        ListItemWrapper result = new ListItemWrapper();
        result.itemType = BEAN_TYPE_ACHIEVEMENT_GROUP;
        result.achievementBeanList = achievementBeanList;
        return result;
    }

    public static ListItemWrapper getNotReachDividerInstance(){
        ListItemWrapper result = new ListItemWrapper();
        result.itemType = BEAN_TYPE_NOT_REACH_DIVIDER;
        return result;
    }
}
