/*
 * Renders one row of filter chips for a channel section and remembers the chosen chip per filter
 * kind in preferences, under a key made of a kind prefix plus sectionId so each section keeps its
 * own choice. mode picks the key and the Types field being matched: the position for 1, the id for
 * 2 and 4, the sort string for 3, and the finish and free flags for 5 and 6. Binding reads the
 * stored value to decide which chip looks selected; a tap writes the new value and rebinds every
 * chip. Only modes 1 and 2 also call back into the ChannelFragment.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.Classification;
import com.prilero.youshengxiaoshuo.home.ChannelFragment;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import java.util.List;

public class LabelTypeAdapter extends RecyclerView.Adapter<LabelTypeAdapter.LabelTypeViewHolder> {
    private Context context;
    private List<Classification.BookClassif.Types> types;
    private int mode;
    /**
     * Appended to every preference key, so with sectionId 7 the type choice is stored under
     * "label7".
     */
    private int sectionId;
    private ChannelFragment listener;


    /**
     * listener must not be null when mode is 1 or 2, because taps in those modes call it without a
     * check.
     */
    public LabelTypeAdapter(Context context, List<Classification.BookClassif.Types> types, int mode, int sectionId, ChannelFragment listener) {
        this.context = context;
        this.types = types;
        this.mode = mode;
        this.sectionId = sectionId;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (types == null) {
            return 0;
        } else {
            return types.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LabelTypeViewHolder labelTypeViewHolder, final int position) {
        Classification.BookClassif.Types data = types.get(position);
        if (data == null) {
            return;
        } else {
            labelTypeViewHolder.label.setText(types.get(position).getTitle());
            // Reset before the checks below because holders are recycled; at most one branch then
            // selects this chip.
            labelTypeViewHolder.label.setSelected(false);
            if (mode == 1) {//男生女生
                // Mode 1 stores the tapped position itself, and -1 means nothing stored yet; that
                // case selects index 2, the same as a stored 2. Example: never tapped gives -1, so
                // the third chip is selected.
                int type = PreferenceHelper.getInt("sex"+ sectionId, -1);
                if (position == 2 && (type == -1 || type == 2)) {
                    labelTypeViewHolder.label.setSelected(true);
                }else if (position == 1 && type == 1){
                    labelTypeViewHolder.label.setSelected(true);
                }else if (position == 0 && type == 0){
                    labelTypeViewHolder.label.setSelected(true);
                }
            } else if (mode == 2) {// 类型
                // 0 means no stored choice, and then no chip in this mode is selected; otherwise
                // the chip whose id equals the stored value is.
                int type = PreferenceHelper.getInt("label"+ sectionId, 0);
                if (type != 0 && types.get(position).getId() == (type)) {
                    labelTypeViewHolder.label.setSelected(true);
                }
            } else if (mode == 3) {// 排序
                String type = PreferenceHelper.getString("sort"+ sectionId,"");
                // An empty stored string selects index 0; a non-empty one can only select chips
                // from index 1 on, compared with equals on the chip's sort value.
                if (!TextUtils.isEmpty(type) && types.get(position).getSort().equals(type) && position !=0) {
                    labelTypeViewHolder.label.setSelected(true);
                }else if (position == 0 && TextUtils.isEmpty(type)){
                    labelTypeViewHolder.label.setSelected(true);
                }
            } else if (mode == 4) {//等级
                // Modes 4 to 6 share one rule: stored 0 selects index 0, and a non-zero value
                // selects a later chip whose field matches. Example: stored level 3 selects the
                // chip whose id is 3.
                int type = PreferenceHelper.getInt("level"+ sectionId, 0);
                if (type != 0 && types.get(position).getId() == (type) && position !=0) {
                    labelTypeViewHolder.label.setSelected(true);
                }else if (position == 0 && type == 0){
                    labelTypeViewHolder.label.setSelected(true);
                }
            }else if (mode == 5) {//完结情况
                int type = PreferenceHelper.getInt("isFinish"+ sectionId, 0);
                if (type != 0 && types.get(position).getIs_finish() == (type) && position !=0) {
                    labelTypeViewHolder.label.setSelected(true);
                }else if (position == 0 && type == 0){
                    labelTypeViewHolder.label.setSelected(true);
                }
            }else if (mode == 6) {//免费情况
                int type = PreferenceHelper.getInt("isFree"+ sectionId, 0);
                if (type != 0 && types.get(position).getIs_free() == (type) && position !=0) {
                    labelTypeViewHolder.label.setSelected(true);
                }else if (position == 0 && type == 0){
                    labelTypeViewHolder.label.setSelected(true);
                }
            }

            // Reinstalled on each bind so the captured position belongs to the current binding.
            labelTypeViewHolder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the tapped chip at once; notifyDataSetChanged then rebinds every chip
                    // from preferences, so only the stored choice stays selected.
                    labelTypeViewHolder.label.setSelected(true);
                    if (mode == 1) {//男生女生
                        // Stores the position rather than an id, matching how mode 1 reads it back
                        // while binding.
                        PreferenceHelper.putInt("sex"+ sectionId, position);
                        notifyDataSetChanged();
                        listener.onSexChanged();
                        // After a sex change the label callback also fires when the stored type
                        // value is -1 or 2; the read defaults to 0, which triggers nothing.
                        if (PreferenceHelper.getInt("label"+ sectionId, 0) == -1 || PreferenceHelper.getInt("label"+ sectionId, 0) == 2){
                            listener.onLabelChanged();
                        }

                    } else if (mode == 2) {// 类型
                        PreferenceHelper.putInt("label"+ sectionId, types.get(position).getId());
                        notifyDataSetChanged();
                        // Only a type tap reports onLabelChanged; modes 3 to 6 below just store
                        // the value and redraw.
                        listener.onLabelChanged();
                    } else if (mode == 3) {// 排序
                        PreferenceHelper.putString("sort"+ sectionId,types.get(position).getSort());
                        notifyDataSetChanged();
                    } else if (mode == 4) {// 等级
                        PreferenceHelper.putInt("level"+ sectionId, types.get(position).getId());
                        notifyDataSetChanged();
                    }else if (mode == 5) {//完结情况
                        PreferenceHelper.putInt("isFinish"+ sectionId, types.get(position).getIs_finish());
                        notifyDataSetChanged();
                    }else if (mode == 6) {//免费情况
                        PreferenceHelper.putInt("isFree"+ sectionId, types.get(position).getIs_free());
                        notifyDataSetChanged();
                    }
                }
            });

        }
    }

    @NonNull
    @Override
    public LabelTypeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.label_type_item_layout, viewGroup, false);
        return new LabelTypeViewHolder(view);
    }

    public class LabelTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public LabelTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.bookType);
        }
    }
}
