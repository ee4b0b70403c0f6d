/*
 * Holds shared string constants: an app key, a redirect address, and one comma-joined list of
 * scope names with no spaces between them.
 */
package com.velvenia.neets.Interface;

public interface Constants {

    String APP_KEY = "YOUR_APP_KEY";

    String REDIRECT_URL = "http://www.sina.com";

    String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog" + ","
            + "invitation_write";
}
