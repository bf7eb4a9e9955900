package com.prilero.youshengxiaoshuo.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.bean.SignBean;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.List;

public class SignAdapter extends RecyclerView.Adapter<SignAdapter.SignViewHolder> {

    private Context context;
    private List<SignBean.ListBean> signList;


    public SignAdapter(Context context, List<SignBean.ListBean> res) {
        this.context = context;
        signList = res;
    }

    @Override
    public int getItemCount() {
        if (signList == null) {
            return 0;
        }

        return signList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SignViewHolder holder, int position) {
        // Any exception while binding is printed and the row keeps whatever it showed before.
        try {
            SignBean.ListBean listBean = signList.get(position);
            if (listBean == null) {
                return;
            }

            // Only the flag value 1 counts as today; every other value shows the day index
            // followed by 天.
            if (listBean.getIs_today() == 1) {
                holder.dayText.setText("今天");
            } else {
                holder.dayText.setText("" + listBean.getIndex() + "天");
            }

            // Only the flag value 1 counts as signed. It selects both texts and replaces the
            // reward text with an icon.
            if (listBean.getIs_sigin() == 1) {
                //选中
                holder.dayText.setSelected(true);
                holder.rewardText.setSelected(true);
                holder.rewardText.setText("");
                // The check icon is set only above SDK 21; at 21 or below a signed day shows empty
                // reward text with no icon.
                if (Build.VERSION.SDK_INT > 21) {
                    holder.rewardText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.yes_icon), null, null, null);
                }
            } else {
                holder.dayText.setSelected(false);
                holder.rewardText.setSelected(false);
                holder.rewardText.setText("+" + listBean.getReward_num());
                if (Build.VERSION.SDK_INT > 21) {
                    // Cleared so a recycled row that was signed does not keep the check icon.
                    holder.rewardText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public SignViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sign_item_layout, parent, false);
        return new SignViewHolder(view);
    }

    public class SignViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout signLayout;
        private TextView rewardText;
        private TextView dayText;

        public SignViewHolder(View itemView) {
            super(itemView);
            signLayout = itemView.findViewById(R.id.signLayout);
            rewardText = itemView.findViewById(R.id.signText);
            dayText = itemView.findViewById(R.id.time);

            // Each cell is one seventh of the screen width after 20dp. Example: 1080px with 20dp
            // as 60px gives 1020 / 7 = 145px.
            int imageWidth = (BaseActivity.screenWidth - Util.dp2px(context, 20)) / 7;
            ViewGroup.LayoutParams layoutParams = signLayout.getLayoutParams();
            layoutParams.width = imageWidth;
            signLayout.setLayoutParams(layoutParams);
        }
    }
}
