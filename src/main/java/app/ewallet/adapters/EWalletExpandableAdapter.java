/*
 * Feeds an ExpandableListView in which each group is an Account and each group's children are
 * strings found in a map by the account's title. getGroupView inflates or reuses a header row and
 * fills in the title, account number and amount, formatting them through TextFormatter. It also
 * wires both the row and its button to report the account to an OnAccountClickListener. Child
 * counts and child items come from the same title-keyed map, so the header list and the map must
 * agree on titles.
 */
package app.ewallet.adapters;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;

import java.util.HashMap;
import java.util.List;

public class EWalletExpandableAdapter extends BaseExpandableListAdapter {
    private List<Account> _listDataHeader;
    private HashMap<String, List<String>> _listDataChild;
    private Context _context;
    /**
     * Integer codes 1 to 4. The leading zeros make these octal literals, which equal their decimal
     * values for single digits.
     */
    public static final Integer GIFT_CARD=01;
    public static final Integer TRANSFER_MONEY=02;
    public static final Integer WITHDRAW_MONEY=03;
    public static final Integer SUPPORT=04;
    private OnAccountClickListener listener;

    public EWalletExpandableAdapter(Context context, List<Account> listDataHeader,
                                    HashMap<String, List<String>> listChildData, OnAccountClickListener listener) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.listener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Children are keyed by the group account's title, so two accounts with the same title
        // share one child list. A title missing from the map returns null, and the chained get
        // then throws NullPointerException.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getTitle())
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same title lookup as getChild, so every header's title needs an entry in the
        // map, even if its list is empty.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getTitle())
                .size();
    }


    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        final Account account = (Account) getGroup(groupPosition);
        String headerTitle = account.getTitle();
        long headerNumber = account.getAccountNumber();
        Long headerAmount = account.getAmount();
        // A recycled header is reused as is. Only a fresh one is inflated, and with no parent, so
        // no layout params from the list are applied to it.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_expandable_ewallet_list, null);
        }
        ConstraintLayout consraintLayout = (ConstraintLayout) convertView.findViewById(R.id.constraintLayout_item_ewallet);
        // Listeners are replaced on every call because the view may be recycled from another
        // group. The account is fetched at click time through the captured groupPosition.
        consraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccountClick((Account) getGroup(groupPosition));
            }
        });
        Button button = (Button) convertView.findViewById(R.id.button2);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onAccountClick((Account) getGroup(groupPosition));
            }
        });


        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.main_ewallet_name);
        lblListHeader.setText(headerTitle);
        TextView lblListHeader1 = (TextView) convertView
                .findViewById(R.id.main_ewallet_account_number);
        // The account number is appended after a localized label, and the whole string goes
        // through TextFormatter.formatForDisplay.
        lblListHeader1.setText(TextFormatter.formatForDisplay(_context.getResources().getString(R.string.transaction_account_number) + ": " + headerNumber));
        TextView lblListHeader2 = (TextView) convertView
                .findViewById(R.id.main_ewallet_account_amount);
        // %,d groups digits with the default locale's separator, so an amount of 1500000 becomes
        // "1,500,000" before the currency suffix is added.
        lblListHeader2.setText(TextFormatter.formatForDisplay(String.format("%,d" ,headerAmount) + " ریال"));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * One callback serves both the header row and its button and receives the Account of the
     * tapped group.
     */
    public interface OnAccountClickListener{
        public void onAccountClick(Account account);
    }
}
