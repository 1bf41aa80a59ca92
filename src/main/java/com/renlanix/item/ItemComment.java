/*
 * Read-only record of one comment on a news item: the news id, the author's user id, name and
 * email, and the comment text, kept as the strings given.
 */
package com.renlanix.item;

public class ItemComment {

    private String newsid, userid, username, useremail, comment_text;

    /**
     * Argument order is news id, user id, name, email, then text.
     */
    public ItemComment(String newsid, String userid, String username, String useremail, String comment_text) {
        this.newsid = newsid;
        this.userid = userid;
        this.username = username;
        this.useremail = useremail;
        this.comment_text = comment_text;
    }

    public String getNewsId() {
        return this.newsid;
    }

    public String getUserId() {
        return this.userid;
    }

    public String getUserName() {
        return this.username;
    }

    public String getUserEmail() {
        return this.useremail;
    }

    public String getCommentText() {
        return this.comment_text;
    }

}
