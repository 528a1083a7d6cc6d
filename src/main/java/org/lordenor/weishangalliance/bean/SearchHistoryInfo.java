/*
 * Stores one history entry: the searched wxNummber text and an int _historyid.
 */
package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 * @功能描述 历史记录保存
 */
public class SearchHistoryInfo {

    private String wxNummber;
    /**
     * An int, so an entry whose id was never set reads 0.
     */
    private int _historyid;

    public String getWxNummber() {
        return wxNummber;
    }

    public void setWxNummber(String wxNummber) {
        this.wxNummber = wxNummber;
    }

    public int get_historyid() {
        return _historyid;
    }

    public void set_historyid(int _historyid) {
        this._historyid = _historyid;
    }

    @Override
    public String toString() {
        return "SearchHistoryInfo{" +
                "wxNummber='" + wxNummber + '\'' +
                ", _historyid=" + _historyid +
                '}';
    }
}
