/*
 * Builds one RecyclerView list from recurring gifts and payment methods. Gift rows come first,
 * then a header row, the payment method rows, and a final row holding an add button. Both lists
 * are swapped in by reference through the setters, and getItemCount reports nothing until the
 * caller sets bothLoaded. getItemViewType, onBindViewHolder and getAdapterPositionForPaymentItem
 * share the same position arithmetic. Taps go to the hosting context, which must implement
 * IProfileAdapterInteractionListener.
 */
package com.norrevex.genesisapp.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevex.fmskit.models.PaymentMethod;
import com.norrevex.fmskit.utils.KitUtils;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.CardCompany;
import com.norrevex.genesisapp.models.login.Gift;
import com.norrevex.genesisapp.view_holders.GiftHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PaymentMethodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private List<PaymentMethod> mPaymentMethods = new ArrayList<>();
    private List<Gift> mRecurringGifts = new ArrayList<>();

    /**
     * Gate for getItemCount. The setters call no notify method, so the list changes only when the
     * caller refreshes the adapter after setting the lists and this flag.
     */
    public boolean bothLoaded = false;

    /**
     * Ordinals serve as the view type ids shared by getItemViewType and onCreateViewHolder.
     */
    private enum RowType {
        PaymentMethodRow,
        RecurringGiftRow,
        HeaderRow,
        AddNewRow
    }

    private IProfileAdapterInteractionListener mInteractionListener;

    interface IProfileAdapterInteractionListener {
        void viewPaymentMethod(int position);
        void addPaymentMethod();
        void confirmPaymentMethodRemoval(int position);
    }

    /**
     * Throws a RuntimeException at construction if the context lacks the listener, since every row
     * action is routed through it.
     */
    PaymentMethodsAdapter(Context context) {
        mContext = context;
        if (context instanceof IProfileAdapterInteractionListener) {
            mInteractionListener = (IProfileAdapterInteractionListener) context;
        } else {
            // the calling Activity must implement this listener
            throw new RuntimeException(context.toString() + " must implement IProfileAdapterInteractionListener");
        }
    }

    /**
     * The given list is kept by reference rather than copied.
     */
    void setPaymentMethods(List<PaymentMethod> data) {
        mPaymentMethods = data;
    }


    void setRecurringGifts(List<Gift> data) {
        mRecurringGifts = data;
    }

    // Used to identify which row type to load
    @Override
    public int getItemViewType(int position) {
        // With G gifts and P methods, positions 0 to G-1 are gifts, G is the header, G+1 to G+P
        // are methods and G+P+1 is the add row. For example, 2 gifts and 3 methods give gifts at
        // 0-1, the header at 2, methods at 3-5 and the add row at 6.
        int rowType;
        if (position == mRecurringGifts.size())
            rowType = RowType.HeaderRow.ordinal();
        else if (position == mRecurringGifts.size() + mPaymentMethods.size() + 1)
            rowType = RowType.AddNewRow.ordinal();
        else if (position > mRecurringGifts.size() && position <= (mRecurringGifts.size() + mPaymentMethods.size()))  {
            rowType = RowType.PaymentMethodRow.ordinal();
        } else {
            rowType = RowType.RecurringGiftRow.ordinal();
        }
        return rowType;
    }

    /**
     * Any view type other than header, payment method or add row falls through to a gift row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder viewHolder;
        // If the view type is equal to RowType.HeaderRow
        if (viewType == RowType.HeaderRow.ordinal()) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item_layout, parent, false);
            viewHolder = new HeaderViewHolder(v);
        } else if (viewType == RowType.PaymentMethodRow.ordinal()) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_method_list_item, parent, false);
            viewHolder = new PaymentMethodHolder(v);
        } else if (viewType == RowType.AddNewRow.ordinal()) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_methods_add_item, parent, false);
            viewHolder = new AddNewPaymentMethodHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_list_item, parent, false);
            viewHolder = new GiftHolder(v, false);
        }
        return viewHolder;
    }

    /**
     * Follows the position layout from getItemViewType. A payment method row at position pos reads
     * index pos - G - 1, so position 3 with 2 gifts binds index 0.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // load rows depending on positions
        if (position < mRecurringGifts.size()) {
            Gift gift = mRecurringGifts.get(position);
            ((GiftHolder) holder).bind(position, gift);
        } else if (position == 0) {
            // header row has nothing to bind
        } else if (position - mRecurringGifts.size() < 1) {
            // header row has nothing to bind
        }
        else if (position == (mRecurringGifts.size() + mPaymentMethods.size() + 1)) {
            // 'add payment' row has nothing to bind
        } else {
            // load payment method row
            PaymentMethod p = mPaymentMethods.get(position - mRecurringGifts.size() - 1);
            ((PaymentMethodHolder) holder).bind(p);
        }
    }

    /**
     * Once loaded, the count is G + P + 2 because the header and add rows are always counted, so
     * an empty profile still shows the add button.
     */
    @Override
    public int getItemCount() {
        if (this.bothLoaded) {

            if (this.mRecurringGifts.size() > 0)
                return  mPaymentMethods.size() + 2 + mRecurringGifts.size();
            else
                return mPaymentMethods.size() + 2;
        }
        return 0;

    }

    /**
     * Converts an adapter position into a payment method index by skipping the gifts and the
     * header. With no gifts only the header is skipped, which matches the general formula.
     */
    public int getAdapterPositionForPaymentItem(int adapterPosition) {
        if (mRecurringGifts.size() > 0)
            return (adapterPosition - (mRecurringGifts.size() + 1));
        else
            return (adapterPosition - 1);
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View v) {
            super(v);
        }
    }

    class AddNewPaymentMethodHolder extends RecyclerView.ViewHolder {

        AddNewPaymentMethodHolder(View v) {
            super(v);

            Button addPaymentMethodButton = (Button) v.findViewById(R.id.addMethodButton);

            // Styles the add button with the same rounded-color helper and 25-unit radius the
            // details screen uses for its submit button.
            int colorForDemoButton = ContextCompat.getColor(mContext, R.color.colorForDemoButton);
            com.norrevex.genesisapp.helpers.KitUtils.setRoundedDrawable(addPaymentMethodButton, 25.0f, colorForDemoButton, colorForDemoButton, mContext);

            addPaymentMethodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInteractionListener.addPaymentMethod();
                }
            });
        }
    }

    class PaymentMethodHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ccCardView;
        private TextView accountNumberTextView;
        private TextView expirationDateTextView;

        PaymentMethodHolder(View v) {
            super(v);
            v.setOnClickListener(this);

            ccCardView = (ImageView) v.findViewById(R.id.cardIconImageView);
            accountNumberTextView = (TextView) v.findViewById(R.id.accountNumberTextView);
            expirationDateTextView = (TextView) v.findViewById(R.id.expirationDateTextView);
        }

        void bind(PaymentMethod p) {

            // replace x with X so it is uppercase
            accountNumberTextView.setText(p.getCardNumber().replace("x", "X"));

            // Only credit cards show an expiration; every other type shows the bank account label.
            String expText = (p.getPaymentType() == KitUtils.PaymentType.CC) ? getFormatExpDate(p) : mContext.getString(R.string.bank_account);
            expirationDateTextView.setText(expText);

            // Defaults to the bank icon. A card number of at least four characters picks a company
            // icon from its first four characters, and the image is set once more after the branch
            // with the final value.
            int cardResourceID = R.drawable.ic_mb_bank_logo;
            if (p.isCard() && p.getCardNumber().length() >= 4) {
                cardResourceID = CardCompany.gleanIcon(CardCompany.gleanCompany(p.getCardNumber().substring(0, 4)));
                ccCardView.setImageResource(cardResourceID);
            }
            ccCardView.setImageResource(cardResourceID);
        }

        /**
         * A year longer than two digits keeps only its last two, and the month is not zero-padded,
         * so month 3 of a year ending in 27 gives Exp: 3-27.
         */
        private String getFormatExpDate(PaymentMethod p) {
            String year = String.valueOf(p.getExpYear());
            if (year.length() > 2)
                year = year.substring(year.length() - 2);
            return String.format(Locale.US, "%s%d-%s", "Exp: ", p.getExpMonth(), year);
        }

        /**
         * Converts the tapped row's adapter position to a list index first, so the host receives
         * an index into the payment methods rather than an adapter position.
         */
        @Override
        public void onClick(View view) {

            int position = getAdapterPositionForPaymentItem(getAdapterPosition());
            mInteractionListener.viewPaymentMethod(position);
        }

    }


}
