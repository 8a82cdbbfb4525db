/*
 * Runs a PermissionX request for the given permissions and hands the final result to
 * requestCallback. When the user denies, a reason dialog shows explainReason with the caller's
 * button labels. When a permission can only be granted in the system settings, a dialog with fixed
 * text offers to go there.
 */
package com.app.base.baseframe.widget;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.List;

public class MyPermissionX {


    /**
     *
     * @param permissions  权限名称 Manifest.permission.CAMERA
     * @param explainReason  为何要求使用次功能
     * @param positive  同意
     * @param negative 拒绝
     */
    public static void showPermissonX(FragmentActivity activity, String[] permissions,
                                      String explainReason, String positive, String negative,
                                      RequestCallback requestCallback){
        PermissionX.init(activity)
                .permissions(permissions)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        // An empty or null negative label gives a reason dialog with only the
                        // positive button.
                        if(TextUtils.isEmpty(negative)){
                            scope.showRequestReasonDialog(deniedList,
                                    explainReason, positive);
                        }else {
                            scope.showRequestReasonDialog(deniedList,
                                    explainReason, positive, negative);
                        }
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {

                        // The settings prompt uses fixed Chinese message and button text, not the
                        // caller's labels.
                        scope.showForwardToSettingsDialog(deniedList, "您需要在设置中手动操作允许此权限"
                                , "去设置", "取消");
                    }

                }).request(requestCallback);
    }
}
