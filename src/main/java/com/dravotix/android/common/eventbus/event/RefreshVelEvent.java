package com.dravotix.android.common.eventbus.event;

/**
 * @Description: 刷新车辆列表
 */

public class RefreshVelEvent {

}
