package cn.sharesdk.classic;

/**
 * 日期字符串工具. ActionListFragment and ActionNewListFragment only create one; each formats its
 * dates with its own formatDateTime, so no member is needed here.
 */
public class DateStr {
}
