package com.weldano.mwwebview.contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldano.mwwebview.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MwSelectContactsAdapter extends RecyclerView.Adapter<MwSelectContactsAdapter.ViewHolder> {
    private ArrayList<HashMap<String, Object>> items;
    private ArrayList<HashMap<String, Object>> selectedItems;
    private MwOnChangeData listener;

    public MwSelectContactsAdapter() {
        this.selectedItems = new ArrayList<>();
    }

    /**
     * 아이템의 선택 상태 변경을 알리기 위한 리스너 인터페이스
     */
    public interface MwOnChangeData {
        void onChange();
    }

    /**
     * 연락처 항목을 보여주는 뷰홀더
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox itemContactCheckBox;
        private final TextView itemContactName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            itemContactCheckBox = itemView.findViewById(R.id.cb_item_contract);
            itemContactName = itemView.findViewById(R.id.txt_name_item_contract);
        }

        public CheckBox getItemContactCheckBox() {
            return itemContactCheckBox;
        }

        public TextView getItemContactName() {
            return itemContactName;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
            this.getItemContactCheckBox().setOnClickListener(listener);
            this.getItemContactName().setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 선택된 아이템을 가져올 때
     * 다른 클래스에서 함수를 호출하여 선택된 아이템 요소를 가져오기 위한 함수(getter)
     * @return 선택된 요소 객체를 전체 반환한다.
     */
    public ArrayList<HashMap<String, Object>> getSelectedItems() {
        return this.selectedItems;
    }

    /**
     * 다른 클래스에서 함수를 호출하여 아이템을 초기화하기 위한 함수(setter)
     * @param items 설정할 요소 객체를 전달한다.
     */
    public void setItems(ArrayList<HashMap<String, Object>> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * 다른 클래스에서 해당 클래스에 대한 리스너 설정
     * @param listener 설정할 리스너 객체를 전달한다.
     */
    public void setOnChangeData(MwOnChangeData listener ) {
        this.listener = listener;
    }

    /**
     * 뷰홀더 객체와 연결
     * @param holder holder : onCreateViewHolder 에서 전달받은 holder object 를 전달
     * @param position position : 다시 그리거나 업데이트 해야할 아이템의 위치값
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.getItemContactName().setText((String) items.get(position).get("name"));
        holder.getItemContactCheckBox().setChecked((Boolean)items.get(position).get("isChecked"));

        holder.setOnClickListener(v -> {
            boolean isChecked = (Boolean) items.get(position).get("isChecked");
            isChecked = !isChecked;
            items.get(position).put("isChecked", isChecked);
            holder.getItemContactCheckBox().setChecked(isChecked);

            if(isChecked) {
                selectedItems.add(items.get(position));
            }
            else {
                selectedItems.remove(items.get(position));
            }
            // 아이템의 데이터가 변경됨을 설정한다.
            listener.onChange();
        });
    }

    /**
     * 뷰홀더 객체를 필요할 때 생성
     * @param parent 뷰홀더가 붙을 부모 뷰그룹
     * @param viewType 보일 뷰 클라스 설정을 위한 뷰타입
     * @return 생성한 뷰홀더 객체를 반환
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 설정해 놓은 xml layout 설정을 객체 view에 연결
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mw_contacts_list_item, parent,false);
        return new ViewHolder(view);
    }
}
