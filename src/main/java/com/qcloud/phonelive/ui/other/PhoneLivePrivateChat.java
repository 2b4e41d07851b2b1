/*
 * Static helpers for private chat on top of the Hyphenate EMMessage API: one builds a text message
 * addressed to a user, and the unread lookups return an empty list and zero.
 */
package com.qcloud.phonelive.ui.other;

import com.hyphenate.chat.EMMessage;
import com.qcloud.phonelive.bean.PrivateChatUserBean;
import com.qcloud.phonelive.bean.PrivateMessage;
import com.qcloud.phonelive.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class PhoneLivePrivateChat {

    public static EMMessage sendChatMessage(String message, PrivateChatUserBean user){

        // The recipient is the user's numeric id turned into a string, and the user's isattention2
        // value travels with the message under the "isfollow" attribute.
        EMMessage sendMsg=EMMessage.createTxtSendMessage(message,String.valueOf(user.id));
        if(sendMsg !=null)
            sendMsg.setAttribute("isfollow", user.isattention2);
        return sendMsg;
    }

    /*
    * Unread messages are not loaded; always returns an empty list.
    * */
    public static List<PrivateMessage> getUnreadRecord(UserBean anchor, UserBean user){

        List<PrivateMessage> privateMessageList = new ArrayList<>();
        return privateMessageList;
    }

    public static int getUnreadMsgsCount(){
        return 0;
    }
}
