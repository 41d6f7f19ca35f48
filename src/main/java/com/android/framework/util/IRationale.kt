/*
 * Builds the explanation dialog that the permission library shows before a request. Each requested
 * permission is mapped to the localized name of its group, and repeated names are dropped. The
 * names go into the message of a dialog with continue and cancel buttons. Continue tells the
 * executor to go ahead with the request, and cancel abandons it. Permissions not listed in the
 * when add nothing to the message.
 */
package com.android.framework.util

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import com.android.framework.R
import com.yanzhenjie.permission.R as PermissionR

class IRationale : Rationale<List<String>> {
    override fun showRationale(context: Context, permissions: List<String>, executor: RequestExecutor) {
        // Holds group names in the order they are first seen. The contains checks below keep each
        // name to one entry, so requesting READ_CONTACTS and WRITE_CONTACTS together yields a
        // single contacts entry.
        val list = arrayListOf<String>()
        permissions.forEach {
            // Strings are matched exactly. Any permission missing from these branches matches none
            // of them and is skipped silently.
            when (it) {

                "android.permission.READ_CALENDAR",
                "android.permission.WRITE_CALENDAR" -> {
                    // The group name is resolved in the current locale. The duplicate check
                    // compares these resolved strings.
                    val name = context.getString(PermissionR.string.permission_name_calendar)
                    if (!list.contains(name)) {
                        list.add(name)
                    }
                }

                "android.permission.CAMERA" -> {
                    val name = context.getString(PermissionR.string.permission_name_camera)
                    if (!list.contains(name)) {
                        list.add(name)
                    }
                }

                "android.permission.READ_CONTACTS",
                "android.permission.WRITE_CONTACTS" -> {
                    val name = context.getString(PermissionR.string.permission_name_contacts)
                    if (!list.contains(name)) {
                        list.add(name)
                    }
                }

                "android.permission.GET_ACCOUNTS" -> {
                    val name = context.getString(PermissionR.string.permission_name_accounts)
                    if (!list.contains(name)) {
                        list.add(name)
                    }
                }

                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION" -> {
                    val name = context.getString(PermissionR.string.permission_name_location)
                    if (!list.contains(name)) {
                        list.add(name)
                    }
                }

                "android.permission.RECORD_AUDIO" -> {
                    val name = context.getString(PermissionR.string.permission_name_microphone)
                    if (!list.contains(name)) {
                        list.add(name)
                    }
                }

                "android.permission.READ_PHONE_STATE",
                "android.permission.CALL_PHONE",
                "android.permission.READ_CALL_LOG",
                "android.permission.WRITE_CALL_LOG",
                "com.android.voicemail.permission.ADD_VOICEMAIL",
                "android.permission.ADD_VOICEMAIL",
                "android.permission.USE_SIP",
                "android.permission.PROCESS_OUTGOING_CALLS",
                "android.permission.READ_PHONE_NUMBERS",
                "android.permission.ANSWER_PHONE_CALLS" -> {
                    // All ten phone-related strings above, including both spellings of the
                    // voicemail permission, collapse into this one phone name.
                    val name = context.getString(PermissionR.string.permission_name_phone)
                    if (!list.contains(name)) {
                        list.add(name)
                    }
                }

                "android.permission.BODY_SENSORS" -> {
                    val name = context.getString(PermissionR.string.permission_name_sensors)
                    if (!list.contains(name)) {
                        list.add(name)
                    }
                }

                "android.permission.SEND_SMS",
                "android.permission.RECEIVE_SMS",
                "android.permission.READ_SMS",
                "android.permission.RECEIVE_WAP_PUSH",
                "android.permission.RECEIVE_MMS" -> {
                    // All five messaging permissions, MMS and WAP push included, share the SMS
                    // name.
                    val name = context.getString(PermissionR.string.permission_name_sms)
                    if (!list.contains(name)) {
                        list.add(name)
                    }
                }

                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE" -> {
                    val name = context.getString(PermissionR.string.permission_name_storage)
                    if (!list.contains(name)) {
                        list.add(name)
                    }
                }
            }
        }
        // The list is appended through ArrayList's toString, so two groups appear as a bracketed,
        // comma-separated line such as [Camera, Storage] under the heading. If nothing matched,
        // that line reads [].
        val msg = "授予以下权限以继续该程序\n" + list
        val builder = AlertDialog.Builder(context)
        // fill in the dialog parameters: not cancelable, title, message, buttons
        // The dialog is not cancelable, so the buttons are the only way to close it and reach the
        // executor.
        builder.setCancelable(false)
        // The title and the button labels come from this module's own resources, while the group
        // names come from the permission library's resources.
        builder.setTitle(context.getText(R.string.notifyTitle))
        builder.setMessage(msg)
        // The continue button goes on with the request.
        builder.setPositiveButton(context.getText(R.string.continuation), DialogInterface.OnClickListener { _, _ ->
            executor.execute()
        })
        // The cancel button cancels it.
        builder.setNegativeButton(context.getText(R.string.cancel), DialogInterface.OnClickListener { _, _ ->
            executor.cancel()
        })
        // show() both creates and displays the dialog. Neither execute nor cancel is called until
        // one of the two buttons is pressed.
        builder.show()
    }
}
