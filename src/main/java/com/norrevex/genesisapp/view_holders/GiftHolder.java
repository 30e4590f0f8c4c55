/*
 * Fills a reused row view with one gift. The constructor looks up the row's views once and colours
 * them from the shared theme config, and bind refills them every time the row is shown. isHistory
 * is fixed for the holder's life, so a list must create its holders with the flag that matches its
 * gifts. Every amount goes through money, which formats as US dollars whatever the device locale.
 */
package com.norrevex.genesisapp.view_holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.ThemeColors;
import com.norrevex.genesisapp.models.login.Gift;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * One gift row (gift_list_item): its total, the funds it went to and how it was given. A gift of
 * the history shows its date; a scheduled gift its frequency and next date instead.
 */
public class GiftHolder extends RecyclerView.ViewHolder {

    private final boolean isHistory;
    private final View divider;
    private final TextView dateTextView;
    private final TextView amountTextView;
    private final TextView fundsTextView;
    private final TextView methodTextView;

    public GiftHolder(View view, boolean isHistory) {
        super(view);
        this.isHistory = isHistory;
        divider = view.findViewById(R.id.giftDivider);
        dateTextView = view.findViewById(R.id.giftDateTextView);
        amountTextView = view.findViewById(R.id.giftAmountTextView);
        fundsTextView = view.findViewById(R.id.giftFundsTextView);
        methodTextView = view.findViewById(R.id.giftMethodTextView);

        // Colours are read once here as plain ints, so a holder built before the theme changes
        // keeps the old colours until it is created again.
        ThemeColors colors = Config.INSTANCE.getThemeColors();
        dateTextView.setTextColor(colors.getPrimaryTextColor());
        amountTextView.setTextColor(colors.getPrimaryTextColor());
        fundsTextView.setTextColor(colors.getSecondaryTextColor());
        methodTextView.setTextColor(colors.getSecondaryTextColor());
    }

    /** The first row has no divider above it. */
    public void bind(int position, Gift gift) {
        // Visibility is set both ways on every bind because recycled rows keep their last state; a
        // row rebound at position 0 would otherwise keep its divider.
        divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        if (isHistory) {
            dateTextView.setText(gift.getDate());
        } else {
            // The format string gets the frequency and then the next date, in that order, as its
            // two arguments.
            dateTextView.setText(itemView.getContext().getString(R.string.scheduled_gift_next,
                    gift.getFrequency(), gift.getNextDate()));
        }
        amountTextView.setText(money(gift.getAmount()));

        StringBuilder funds = new StringBuilder();
        for (Gift.Fund fund : gift.getFunds()) {
            // A line break goes only before the second and later funds, so two funds give
            // "General: $25.00\nMissions: $10.00" with no trailing break; no funds leave the text
            // empty and hide the view below.
            if (funds.length() > 0) funds.append('\n');
            funds.append(fund.name).append(": ").append(money(fund.amount));
        }
        fundsTextView.setText(funds);
        fundsTextView.setVisibility(funds.length() == 0 ? View.GONE : View.VISIBLE);

        methodTextView.setText(gift.getMethod());
        // A null or empty method hides the view instead of leaving an empty line in the row.
        methodTextView.setVisibility(gift.getMethod() == null || gift.getMethod().isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static String money(double amount) {
        // A new formatter is made on each call; for example, 1234.5 gives "$1,234.50".
        return NumberFormat.getCurrencyInstance(Locale.US).format(amount);
    }
}
