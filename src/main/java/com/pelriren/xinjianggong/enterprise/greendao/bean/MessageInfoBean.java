package com.pelriren.xinjianggong.enterprise.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Generated;

/**
 * 消息中心的消息。uniqueId 是本地数据库的主键，id 是服务器的消息 id，readed 是已读状态
 */
@Entity
public class MessageInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long uniqueId;
    private Long id;
    private String title;
    private String content;
    /** 毫秒数字符串 */
    private String createDate;
    private boolean readed;

    @Generated(hash = 1787283349)
    public MessageInfoBean(Long uniqueId, Long id, String title, String content,
            String createDate, boolean readed) {
        this.uniqueId = uniqueId;
        this.id = id;
        this.title = title;
        this.content = content;
        this.createDate = createDate;
        this.readed = readed;
    }

    @Generated(hash = 1300346713)
    public MessageInfoBean() {
    }

    public Long getUniqueId() {
        return this.uniqueId;
    }

    public void setUniqueId(Long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public boolean getReaded() {
        return this.readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }
}
