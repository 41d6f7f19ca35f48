/*
 * Holds one tag parsed from request params, with Lombok generating the accessors the first
 * constructor calls; the second constructor builds a tag straight from an id and a name.
 */
package com.evvinia.sdkwallet.vo;

import lombok.Getter;
import lombok.Setter;
import app.helper.StringExtensionsKt;
import app.action.json.JsonArray;
import app.action.json.RequestParams;

import java.io.Serializable;

@Getter
@Setter
public class JiaofeiTagVo implements Serializable {


    public String tagName;
    public Long tagId;//标签id
    public JsonArray tagItems;
    public Boolean delFlag = false;//删除标志
    public Boolean isSelected = false;


    /**
     * Blank params end the constructor here, so delFlag and isSelected stay false and the other
     * fields stay null.
     */
    public JiaofeiTagVo(RequestParams item) {
        if (StringExtensionsKt.isBlank(item)) return;

        setTagName(item.getString("tagName"));
        setTagId(item.getLong("tagId", 0L));
        setTagItems(item.getJsonArray("tagItems"));
        setDelFlag(item.getBoolean("delFlag", false));

    }

    /**
     * Sets delFlag true, whereas the parsing constructor's fallback is false.
     */
    public JiaofeiTagVo(Long tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.delFlag = true;
    }


}
