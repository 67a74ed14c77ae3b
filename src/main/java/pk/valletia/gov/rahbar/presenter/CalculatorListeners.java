/*
 * Builds the click listeners for the calculator and dashboard screens. Each listener decides where
 * to send the call: to the stored fragment when there is one, otherwise to the context cast to a
 * concrete activity. The refresh listener also switches the binding's layouts from the intro view
 * to the questions view before it sends the first calculator request. Which constructor was used
 * decides which path runs, so the context and fragment passed in must match the screen that uses
 * these listeners.
 */
package pk.valletia.gov.rahbar.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.activity.CoronaCalculatorActivity;
import pk.valletia.gov.rahbar.activity.DashActivity;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.base.CoronaBotApplication;
import pk.valletia.gov.rahbar.binding.GaugeBaseBinding;
import pk.valletia.gov.rahbar.fragment.CoronaCalculatorFragment;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.util.AppPreferences;

public class CalculatorListeners implements Presenter {

    private Context context;
    private GaugeBaseBinding binding;
    /**
     * Stays null when the two-argument constructor is used, and that makes every listener fall
     * back to casting context.
     */
    private Fragment fragment;

    public CalculatorListeners(Context context, Fragment fragment, GaugeBaseBinding binding) {
        this.context = context;
        this.fragment=fragment;
        this.binding = binding;
    }

    public CalculatorListeners(Context context, GaugeBaseBinding binding) {
        this.context = context;
        this.binding = binding;
    }

    public View.OnClickListener getCalculatorListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no fragment, context must be a CoronaCalculatorActivity, or the cast throws
                // ClassCastException.
                if (fragment != null)
                    ((CoronaCalculatorFragment) fragment).startSpeechRecognition();
                else
                    ((CoronaCalculatorActivity) context).startSpeechRecognition();
            }
        };
    }

    public View.OnClickListener getDashListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check makes this listener do nothing on any other screen.
                if (context instanceof DashActivity)
                    ((DashActivity) context).showMic(null);
            }
        };
    }



    public View.OnClickListener getRefreshListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layouts are switched only when a network is available; otherwise context
                // must be a CoronaBotActivity to show the toast.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    binding.startButton.setVisibility(View.GONE);
                    binding.introLayout.setVisibility(View.GONE);
                    binding.rippleView.setVisibility(View.VISIBLE);
                    binding.questionsLayout.setVisibility(View.VISIBLE);

                    // Both paths send the stored user_id, the application-wide location, "-1" and
                    // an empty string; the fragment path clears its loading flag first.
                    if (fragment != null){
                        ((CoronaCalculatorFragment) fragment).setLoading(false);
                        ((CoronaCalculatorFragment) fragment).sendCalculatorRequest(AppPreferences.getString(context, "user_id"), CoronaBotApplication.location, "-1", "");
                    }
                    else
                        ((CoronaCalculatorActivity) context).sendAnswer(AppPreferences.getString(context, "user_id"), CoronaBotApplication.location, "-1", "");


                } else
                    ((CoronaBotActivity) context).showToast(context.getResources().getString(R.string.error_network), 3);

            }
        };
    }


}
