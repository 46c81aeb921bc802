/*
 * Holds six integer counters with plain paired getters and setters, and no checks or derived
 * values. Each count starts at 0, so a counter that is never set reads as 0 rather than as
 * missing. A caller cannot tell an unset count from a real zero.
 */
package com.caldanor.yangling.main.user.bean;

public class LoginBottomDataBean {

    private int newsCount;  //资讯信息数量

    private int consultCount;//咨询数量

    private int govCount;//政务服务交易

    private int commentCount;//个人评论

    private int hallCount;//大厅

    private int myConsultCount;//我的政务订单

    public int getNewsCount() { return newsCount;}

    public void setNewsCount(int newsCount) { this.newsCount = newsCount;}

    public int getConsultCount() { return consultCount;}

    public void setConsultCount(int consultCount) { this.consultCount = consultCount;}

    public int getGovCount() { return govCount;}

    public void setGovCount(int govCount) { this.govCount = govCount;}

    public int getCommentCount() { return commentCount;}

    public void setCommentCount(int commentCount) { this.commentCount = commentCount;}

    public int getHallCount() { return hallCount;}

    public void setHallCount(int hallCount) { this.hallCount = hallCount;}

    public int getMyConsultCount() { return myConsultCount;}

    public void setMyConsultCount(int myConsultCount) { this.myConsultCount = myConsultCount;}
}
