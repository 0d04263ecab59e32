/*
 * Holds the id, open id, nickname and avatar URL that an account provider sets, and turns them
 * into a JSON object with one key per field; BaseGame passes that object's string form to the
 * game.
 */
package com.obravan.account;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo {

    private String mId;
    private String mOpenId;
    private String mNickname;
    private String mAvatarUrl;

    public void setId(String id) {
        mId = id;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    /**
     * A field that was never set is null, and JSONObject.put with a null value removes the key
     * instead of writing null, so such fields are absent from the output.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", mId);
        object.put("openId", mOpenId);
        object.put("nickname", mNickname);
        object.put("avatarUrl", mAvatarUrl);
        return object;
    }
}
