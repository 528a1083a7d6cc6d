/*
 * Wraps one page of notices: a status flag plus a Data object that holds the page number and the
 * list of NoticeItemEvent entries.
 */
package org.lordenor.weishangalliance.bean;

import java.util.List;

/**
 * 系统消息（分页）
 */
public class NoticeEvent {
    public boolean status;
    public Data data;

    public boolean isStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "NoticeEvent{" + "status=" + status + ", " + "data=" + data + "}";
    }

    /**
     * The page payload. pagenum stays a string with no parsing here, and notice_list may be null
     * when the reply has no list.
     */
    public static class Data {
        public String pagenum;
        public List<NoticeItemEvent> notice_list;

        public String getPagenum() {
            return pagenum;
        }

        public List<NoticeItemEvent> getNotice_list() {
            return notice_list;
        }

        @Override
        public String toString() {
            // Nests each entry's NoticeItemEvent string form, so the output lists every notice's
            // id, content and time.
            return "Data{" + "pagenum=" + pagenum + ", " + "notice_list=" + notice_list + "}";
        }
    }
}
