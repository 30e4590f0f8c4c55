package com.norrevex.genesisapp.profile;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norrevex.fmskit.utils.FMSKitNavigationUtil;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.shared.GenesisBaseFragment;

/**
 * Stands in a module's tab while nobody is signed in: a line saying the module needs a sign-in and
 * a button that opens the sign-in screen. The module rebuilds its tabs when the user comes back.
 */
public class PleaseSignInFragment extends GenesisBaseFragment {

    private static final String ARG_MODULE = "module";
    private static final String ARG_BUTTON_COLOR = "buttonColor";
    private static final String ARG_TEXT_COLOR = "textColor";

    /**
     * @param buttonColor the button's colour, "#RRGGBB"
     * @param textColor   the message's colour, "#RRGGBB"
     */
    public static PleaseSignInFragment newInstance(KitUtils.ModuleType module, String buttonColor, String textColor) {
        PleaseSignInFragment fragment = new PleaseSignInFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODULE, module.getName());
        args.putString(ARG_BUTTON_COLOR, buttonColor);
        args.putString(ARG_TEXT_COLOR, textColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_please_sign_in, container, false);
        view.setBackgroundColor(Config.INSTANCE.getThemeColors().getBackgroundColor());
        Bundle args = requireArguments();

        TextView message = view.findViewById(R.id.pleaseSignInMessage);
        message.setText(getString(R.string.please_sign_in_to_use, args.getString(ARG_MODULE)));
        message.setTextColor(Color.parseColor(args.getString(ARG_TEXT_COLOR)));

        Button button = view.findViewById(R.id.pleaseSignInButton);
        button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(args.getString(ARG_BUTTON_COLOR))));
        button.setOnClickListener(v -> {
            // The module checks this flag when it is shown again and rebuilds its tabs.
            FMSKitNavigationUtil.setNavigatedToSignIn(requireActivity());
            mListener.showSignInView(false, false);
        });
        return view;
    }
}
