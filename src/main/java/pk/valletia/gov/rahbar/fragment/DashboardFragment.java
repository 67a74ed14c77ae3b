/*
 * Inflates the dashboard layout through data binding and hands the binding, with the host
 * activity, to a DashboardPresenter, which is then set as the layout's home handler. The onResume
 * and onActivityCreated overrides only call the superclass.
 */
package pk.valletia.gov.rahbar.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.binding.HomeDrawerBaseBinding;
import pk.valletia.gov.rahbar.presenter.DashboardPresenter;

public class DashboardFragment extends Fragment {
    private DashboardPresenter viewModel;
    private HomeDrawerBaseBinding binding;
    private View rootView;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_dashboard, container, false);
        viewModel = new DashboardPresenter(getActivity(), binding);
        binding.setHomeHandler(viewModel);
        rootView = binding.getRoot();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
