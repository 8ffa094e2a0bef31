/*
 * Receives the outcome of a group sync along with the group infos and version infos from the
 * server response.
 */
package com.midador.routeman.group.api;

import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;

import java.util.List;

public interface SyncGroupListener {

   void   onSyncGroupResult(boolean success, List<GroupInfoBean> groupInfos, List<GroupVersionInfoBean> groupVersionInfoBeans) ;
}
