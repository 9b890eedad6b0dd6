package com.elnevik.xqc.main.tabMine._message.activity;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;

import org.androidannotations.annotations.EActivity;

/**
 * 消息详情
 */
@EActivity(R.layout.msg_detail_ac)
public class MsgDetailAc extends BaseAc {
}
