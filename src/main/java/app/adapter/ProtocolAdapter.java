/*
 * Lists protocol names from ProtocolVo items inside a protocol dialog. Tapping a name reads the
 * entry at the same position in the owning activity's protocol list, opens it according to the
 * form of its text, then dismisses that activity's dialog.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.listener.ProtocolActivityRef;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.AgreementH5Activity;
import com.evvinia.sdkwallet.activity.DJSProductConfirmActivityAip;
import com.evvinia.sdkwallet.activity.ScanningResultActivityAip;
import com.evvinia.sdkwallet.vo.ProtocolVo;

import java.util.List;

public class ProtocolAdapter extends BaseAdapter {
  public List<ProtocolVo> protocols;
  public Context context;

  public ProtocolAdapter(Context context, List<ProtocolVo> protocols) {
    this.context = context;
    this.protocols = protocols;
  }

  @Override
  public int getCount() {
    return protocols.size();
  }

  @Override
  public Object getItem(int position) {
    return protocols.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ProtocolViewHolder holder = null;
    if (convertView == null) {
      holder = new ProtocolViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.item_djs_multiple_protocol, null);
      holder.protocolName = (TextView) convertView.findViewById(R.id.btn_protocol);
      convertView.setTag(holder);
    } else {
      holder = (ProtocolViewHolder) convertView.getTag();
    }
    // position is final and captured by the click handler, so each bind installs a new listener
    // for the row it is now showing.
    ProtocolVo protocolVo = protocols.get(position);
    holder.protocolName.setText(protocolVo.getXMMC());
    holder.protocolName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // clickListener is cast to ProtocolActivityRef, so it must be set to one before any tap;
        // its activity supplies the protocol list, the dialog and the launch methods.
        ProtocolActivityRef ref = (ProtocolActivityRef) clickListener;
        // 最后一项不打开协议，只关闭对话框
        if (position != DJSProductConfirmActivityAip.getProtocolList(ref.activity).size() - 1) {
          // The text comes from the activity's list, not this adapter's protocols, so both lists
          // must share order. Trimmed text ending in .pdf opens through a VIEW intent, text
          // starting with http opens in AgreementH5Activity, and anything else is shown as plain
          // text after setting ScanningResultActivityAip.isAbout.
          String protocolText = DJSProductConfirmActivityAip.getProtocolList(ref.activity).get(position)
              .getXMXY().trim();
          if (protocolText.endsWith(".pdf")) {
            Intent intent = AppUtils.newIntent("android.intent.action.VIEW");
            intent.setData(Uri.parse(protocolText));
            ref.activity.startActivity(intent);
          } else if (protocolText.startsWith("http")) {
            AgreementH5Activity.launchWithUrl(ref.activity.mActivity, 10010, protocolText);
          } else {
            ScanningResultActivityAip.isAbout = true;
            Bundle bundle = new Bundle();
            bundle.putString("result", "     " + protocolText);
            ref.activity.toActivity(ScanningResultActivityAip.class, bundle, false);
          }
        }
        // Dismissal runs on every tap, whether or not a protocol was opened.
        DJSProductConfirmActivityAip.getProtocolDialog(ref.activity).dismiss();
      }
    });
    return convertView;
  }

  public class ProtocolViewHolder {
    public TextView protocolName;
  }

  /**
   * Declares no methods; it serves only as the declared type of clickListener.
   */
  public static interface ProtocolClickListener {
  }

  public ProtocolClickListener clickListener;
}
