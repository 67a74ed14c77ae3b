/*
 * Inflates the notifications layout and binds a NavigationPresenter to it as the model, which
 * receives the activity and the binding. Beyond creating the view, the lifecycle and TaskListener
 * methods here only call their super methods or are empty, so this screen's behaviour comes from
 * that presenter and layout.
 */
package pk.valletia.gov.rahbar.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.binding.ListBaseBinding;
import pk.valletia.gov.rahbar.presenter.NavigationPresenter;
import pk.valletia.gov.rahbar.task.TaskListener;

public class NotificationFragment extends Fragment implements TaskListener {

    private View rootView;
    private NavigationPresenter viewModel;
    private ListBaseBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_notifications, container, false);
        viewModel = new NavigationPresenter(getActivity(), binding);
        binding.setModel(viewModel);
        rootView = binding.getRoot();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void runWork() {

    }

    @Override
    public void onFinish() {

    }
}
