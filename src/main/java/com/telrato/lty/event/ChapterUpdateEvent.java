package com.telrato.lty.event;

/**
 * 章节目录已从接口更新并存入缓存
 */
public class ChapterUpdateEvent {
}
