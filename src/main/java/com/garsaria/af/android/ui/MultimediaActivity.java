package com.garsaria.af.android.ui;

/**
 * 多媒体消息：与MsgActivity相同，以网页方式显示消息内容（MSGID、BODY）并标为已读
 */
public class MultimediaActivity extends MsgActivity {
}
