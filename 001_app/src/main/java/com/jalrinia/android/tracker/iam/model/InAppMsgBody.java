package com.jalrinia.android.tracker.iam.model;

import java.io.Serializable;
import java.util.List;

/**
 * the content of the in-app message
 */
public class InAppMsgBody implements Serializable {

    /**
     * header configuration
     */
    private InAppMsgText header;

    /**
     * cover image configuration
     */
    private InAppMsgCover cover;

    /**
     * title configuration
     */
    private InAppMsgText title;

    /**
     * content configuration
     */
    private InAppMsgText content;

    /**
     * HTML content held beside the text fields. Nothing here makes the two exclusive.
     */
    private InAppMsgContentHtml contentHTML;

    /**
     * footer configuration represented by a list of buttons
     */
    private List<InAppMsgButton> footer;

    /**
     * getter for header
     *
     * @return header
     */
    public InAppMsgText getHeader() {
        return header;
    }

    /**
     * setter for header
     *
     * @param header new value
     */
    public void setHeader(InAppMsgText header) {
        this.header = header;
    }

    /**
     * getter for cover
     *
     * @return cover
     */
    public InAppMsgCover getCover() {
        return cover;
    }

    /**
     * setter for cover
     *
     * @param cover new value
     */
    public void setCover(InAppMsgCover cover) {
        this.cover = cover;
    }

    /**
     * getter for title
     *
     * @return title
     */
    public InAppMsgText getTitle() {
        return title;
    }

    /**
     * setter for title
     *
     * @param title new value
     */
    public void setTitle(InAppMsgText title) {
        this.title = title;
    }

    /**
     * getter for content
     *
     * @return content
     */
    public InAppMsgText getContent() {
        return content;
    }

    /**
     * setter for content
     *
     * @param content new value
     */
    public void setContent(InAppMsgText content) {
        this.content = content;
    }

    public void setContentHTML(InAppMsgContentHtml contentHTML) {
        this.contentHTML = contentHTML;
    }

    public InAppMsgContentHtml getContentHTML() {
        return contentHTML;
    }

    /**
     * getter for footer
     *
     * @return footer
     */
    public List<InAppMsgButton> getFooter() {
        // Returns the stored list itself, not a copy, and null when no footer was set.
        return footer;
    }

    /**
     * setter for footer
     *
     * @param footer new value
     */
    public void setFooter(List<InAppMsgButton> footer) {
        this.footer = footer;
    }

    /**
     * generate a copy of the current instance
     *
     * @return the new copy
     */
    public InAppMsgBody copy() {
        // Shallow copy: the new body shares header, cover, title, content, contentHTML and the
        // footer list with this one.
        InAppMsgBody inAppMsgBody = new InAppMsgBody();
        inAppMsgBody.setHeader(header);
        inAppMsgBody.setCover(cover);
        inAppMsgBody.setTitle(title);
        inAppMsgBody.setContent(content);
        // The same list instance goes to the copy, so adding or removing a button changes both.
        inAppMsgBody.setFooter(footer);
        inAppMsgBody.setContentHTML(contentHTML);
        return inAppMsgBody;
    }
}
