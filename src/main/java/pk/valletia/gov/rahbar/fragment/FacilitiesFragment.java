/*
 * Shows hospitals and quarantine facilities on a map within a chosen radius of the device
 * location, with toggles for each facility type. onActivityCreated calls setupViews, which turns
 * on all three types, selects the 20 label and starts a 500 ms timer. When the timer ends it
 * requests the map and, if nothing is loaded yet, runs FetchFacilitiesTask to read stored rows; if
 * there are none, the presenter loads them from the server and calls back onFacilitiesLoaded.
 * Either path ends in FilterFacilitiesTask, which keeps the facilities within radiusKm in
 * nearbyFacilities and sets facilitiesLoaded. addMarkers runs only when both mapReady and
 * facilitiesLoaded are true, so markers appear after whichever of onMapReady and the filter task
 * finishes second.
 */
package pk.valletia.gov.rahbar.fragment;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.orm.SugarRecord;

import java.util.ArrayList;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.activity.DashActivity;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.base.CoronaBotApplication;
import pk.valletia.gov.rahbar.binding.MapBaseBinding;
import pk.valletia.gov.rahbar.presenter.FacilitiesPresenter;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.response.facilities.FacilitiesResponse;
import pk.valletia.gov.rahbar.response.facilities.Hospitals;
import pk.valletia.gov.rahbar.response.facilities.Quarantine;
import pk.valletia.gov.rahbar.util.AppUtil;

public class FacilitiesFragment extends Fragment implements FacilitiesPresenter.FacilitiesCallback,
        OnMapReadyCallback,
        View.OnClickListener
         {
    /**
     * The presenter loads facilities from the server, owns the loading dialog and reports back
     * through this fragment as its FacilitiesCallback.
     */
    private FacilitiesPresenter viewModel;
    /**
     * Stays null until onMapReady; while it is null, addMarkers only shows map_not_ready.
     */
    private GoogleMap map = null;
    /**
     * Only one detail sheet is kept; showFacilityDetail dismisses the previous one before building
     * a new one.
     */
    private BottomSheetDialog detailDialog = null;
    private TextView facilityNameView, facilityTypeView, tehsilView, categoryView, districtView;
    private LinearLayout directionLayout;
    private TextView typeLabelView;
    private TextView tehsilLabelView, subCategoryView, subCategoryLabelView;
    private MapBaseBinding binding;
    private View rootView;
    /**
     * Tasks
     */
    private FetchFacilitiesTask fetchTask;
    /**
     * The latest task of each kind is kept so onDestroy and onDestroyView can cancel it.
     */
    private FilterFacilitiesTask filterTask;
    /**
     * Variables
     */
    private ArrayList<Object> hospitals = new ArrayList<>();
    /**
     * The subset of hospitals within radiusKm of the device. computeNearbyFacilities rebuilds it,
     * and addMarkers draws from it.
     */
    private ArrayList<Object> nearbyFacilities = new ArrayList<>();
    /**
     * Holds the type keys "private_hospital", "govt_hospital" and "fac_quan" that addMarkers
     * assigns to each facility. It is null until setupViews fills it with all three.
     */
    private ArrayList<String> selectedFilters = null;
    /**
     * Both flags gate addMarkers, so markers are never drawn before the map exists and the nearby
     * list is built.
     */
    private boolean facilitiesLoaded = false, mapReady = false;
    /**
     * Position of the last marker added. It is kept as a camera fallback.
     */
    private LatLng lastLatLng = null;
    /**
     * Radius in km, taken from the text of the selected radius label. It is 0 until setupViews
     * selects the 20 label.
     */
    private int radiusKm = 0;
    private CountDownTimer timer;

    /**
     * Draws the circle of the chosen radius round the user. CircleOptions takes metres, so 20 km
     * becomes 20000.0.
     */
    private void drawRadiusCircle(LatLng latLng) {
        map.addCircle(new CircleOptions()
                .center(latLng)
                .radius(radiusKm * 1000.0d)
                .fillColor(1140895215)
                .strokeColor(-16732689)
                .strokeWidth(2.0f));
    }

    /**
     * Zoom 10 is used for every camera move.
     */
    private void moveCamera(final LatLng latLng){
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10f));
    }

    /**
     * Starts with every type shown and the 20 label selected. fetchFacilities is false here, so no
     * filter run starts yet; the timer starts the first load.
     */
    private void setupViews() {
        selectedFilters = new ArrayList<>();
        selectedFilters.add("private_hospital");
        selectedFilters.add("govt_hospital");
        selectedFilters.add("fac_quan");
        binding.privateIcon.setSelected(true);
        binding.quarantineIcon.setSelected(true);
        binding.governmentIcon.setSelected(true);
        binding.governmentLayout.setSelected(true);
        binding.privateLayout.setSelected(true);
        binding.quarantineLayout.setSelected(true);
        binding.five.setOnClickListener(this);
        binding.ten.setOnClickListener(this);
        binding.fifteen.setOnClickListener(this);
        binding.twenty.setOnClickListener(this);
        binding.governmentLayout.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.privateLayout.setOnClickListener(this);
        binding.quarantineLayout.setOnClickListener(this);
        updateFilterState(false, false, false, true, false);

        // A single 500 ms countdown delays map setup and loading until after the views are set up.
        // With the interval equal to the total, onTick has nothing to do.
        timer = new CountDownTimer(500, 500) {
            @Override
            public void onFinish() {
                // Initializing Google Map
                if (map == null)
                    initMap();
                // Work is skipped when the nearby list already has entries. Otherwise the database
                // is read if no facilities are held, and if they are, only the distance filter is
                // rerun.
                if (nearbyFacilities == null || nearbyFacilities.size() == 0) {
                    if (hospitals == null || hospitals.size() == 0)
                        loadFacilitiesFromDb();
                    else
                        filterNearbyFacilities();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    /**
     * A new task object is created on each call because an AsyncTask instance can execute only
     * once.
     */
    private void loadFacilitiesFromDb() {
        fetchTask = new FetchFacilitiesTask();
        fetchTask.execute();
    }

    private void filterNearbyFacilities() {
        filterTask = new FilterFacilitiesTask();
        filterTask.execute();
    }

    /**
     * Cancelling the timer and both tasks keeps their callbacks from reaching the fragment after
     * it is destroyed. A cancelled AsyncTask does not get onPostExecute.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
        if (viewModel != null && viewModel.loadingDialog != null)
            viewModel.loadingDialog.dismiss();
        if (fetchTask != null)
            fetchTask.cancel(true);
        if (filterTask != null)
            filterTask.cancel(true);
    }

    /**
     * Only the filter task is cancelled here; the fetch task is left to onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (filterTask != null) filterTask.cancel(true);
    }

    /**
     * The casts require the host activity to be a DashActivity. The header is set to the nearby
     * facilities title each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((DashActivity) getActivity()).updateMicState(false);
        ((DashActivity) getActivity()).setActive(false);
        ((DashActivity) getActivity()).setHeaderText(AppUtil.toSpannedText(getString(R.string.nearby_facilities)));
    }

    /**
     * Registering this fragment as the presenter's listener routes server results to
     * onFacilitiesLoaded and failures to onFacilitiesError.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_nearby_facility, container, false);
        viewModel = new FacilitiesPresenter(getActivity(), binding);
        viewModel.setListener(this);
        binding.setMapHandler(viewModel);
        rootView = binding.getRoot();
        return rootView;
    }

    /**
     * Each of the three views flips its own selected state. The icon's new state alone decides
     * whether the type is added or removed, and the contains check prevents duplicates. Markers
     * are then redrawn from the current nearby list without recomputing distances.
     */
    public void toggleFilter(LinearLayout layout, TextView labelView, ImageView iconView, String type) {
        boolean labelState = !labelView.isSelected();
        boolean iconState = !iconView.isSelected();
        boolean layoutState = !layout.isSelected();
        iconView.setSelected(iconState);
        labelView.setSelected(labelState);
        layout.setSelected(layoutState);
        if (selectedFilters != null) {
            boolean exists = selectedFilters.contains(type);
            if (iconState) {
                if (!exists)
                    selectedFilters.add(type);
            } else {
                if (exists)
                    selectedFilters.remove(type);
            }
        }
        if (facilitiesLoaded && mapReady)
            addMarkers();
    }

    /**
     * If the filter task finished first, markers are drawn here as soon as the map arrives.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapReady = true;
        this.map = googleMap;
        if (mapReady && facilitiesLoaded)
            addMarkers();
        this.map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The tag is the Quarantine or Hospitals object attached in addMarkers. Returning
                // false keeps the map's default marker behaviour of centring the marker and
                // opening its info window.
                final Object object = marker.getTag();
                showFacilityDetail(object);
                return false;
            }
        });
    }

    /**
     * Each call inflates a fresh bottom sheet and repoints the view fields at its children. For a
     * Quarantine, the tehsil, type and sub-category slots are relabelled to show bed count,
     * ventilator count and gender; for Hospitals, the layout's own labels are kept.
     */
    public void showFacilityDetail(final Object object) {
        if (detailDialog != null)
            detailDialog.dismiss();
        detailDialog = new BottomSheetDialog(getActivity());
        detailDialog.setContentView(R.layout.dialog_facility_detail);
        detailDialog.setCancelable(true);
        facilityNameView = detailDialog.findViewById(R.id.tv_name);
        facilityTypeView = detailDialog.findViewById(R.id.tv_type);
        tehsilView = detailDialog.findViewById(R.id.tv_tehsil);
        districtView = detailDialog.findViewById(R.id.tv_district);
        categoryView = detailDialog.findViewById(R.id.tv_category);
        typeLabelView = detailDialog.findViewById(R.id.tv_type_label);
        ImageView directionIcon = detailDialog.findViewById(R.id.iv_direction);
        directionLayout = detailDialog.findViewById(R.id.ll_direction);
        tehsilLabelView = detailDialog.findViewById(R.id.tv_tehsil_label);
        subCategoryView = detailDialog.findViewById(R.id.tv_sub_category);
        subCategoryLabelView = detailDialog.findViewById(R.id.tv_sub_category_label);

        String latitude = "", longitude = "";
        if (object instanceof Quarantine) {
            final Quarantine quarantine = ((Quarantine) object);
            latitude = quarantine.getLatitude();
            longitude = quarantine.getLongitude();
            // Underscores become spaces and the text is uppercased. For example, "govt_hospital"
            // becomes "GOVT HOSPITAL", as on the Hospitals branch too.
            categoryView.setText(quarantine.getType().replace("_", " ").toUpperCase());
            facilityNameView.setText(quarantine.getFacilityName());
            subCategoryView.setText(quarantine.getGender());
            subCategoryLabelView.setText(getResources().getString(R.string.gender));
            tehsilView.setText(quarantine.getNoOfBeds());
            tehsilLabelView.setText(getResources().getString(R.string.no_of_beds));
            districtView.setText(quarantine.getDistrictName());
            facilityTypeView.setText(quarantine.getNoOfVentilators());
            typeLabelView.setText(getResources().getString(R.string.no_of_ventilators));
        } else if (object instanceof Hospitals) {
            final Hospitals hospital = ((Hospitals) object);
            latitude = hospital.getLatitude();
            longitude = hospital.getLongitude();
            facilityTypeView.setText(hospital.getType().replace("_", " ").toUpperCase());
            subCategoryView.setText(hospital.getSubCategory());
            districtView.setText(hospital.getDistrictName());
            facilityNameView.setText(hospital.getFacilityName());
            tehsilView.setText(hospital.getTehsilName());
            categoryView.setText(hospital.getCategory());
        }
        // Final copies are needed so the click listener can capture the destination coordinates,
        // which are parsed to doubles only when the user taps.
        final String finalLatitude = latitude;
        final String finalLongitude = longitude;
        directionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CoronaBotApplication.location is split on a comma and parsed as two doubles for
                // the start point, e.g. "31.5,74.3" gives 31.5 and 74.3. Empty, null or anything
                // other than two parts shows location_not_fetched.
                if (CoronaBotApplication.location != null &&
                        !CoronaBotApplication.location.equalsIgnoreCase("")) {
                    String[] strings = CoronaBotApplication.location.split(",");
                    if (strings.length==2)
                    AppUtil.openMapDirections(getActivity(),
                            Double.parseDouble(strings[0]),
                            Double.parseDouble(strings[1]),
                            Double.parseDouble(finalLatitude), Double.parseDouble(finalLongitude));
                    else
                        ((DashActivity) getActivity()).showToast(getResources().getString(R.string.location_not_fetched),
                                3);
                } else
                    ((DashActivity) getActivity()).showToast(getResources().getString(R.string.location_not_fetched),
                            3);
            }
        });

        // Showing the sheet is skipped while the host activity is finishing.
        if (!getActivity().isFinishing() && detailDialog != null)
            detailDialog.show();
    }

    /**
     * Server results put hospitals first and quarantine second, the reverse of the database order
     * in FetchFacilitiesTask. An empty response starts no filter run.
     */
    @Override
    public void onFacilitiesLoaded(FacilitiesResponse response) {
        hospitals = new ArrayList<>();
        if (response.getData().getHospitals() != null && response.getData().getHospitals().size() > 0)
            hospitals.addAll(response.getData().getHospitals());
        if (response.getData().getQuarantine() != null && response.getData().getQuarantine().size() > 0)
            hospitals.addAll(response.getData().getQuarantine());
        if (hospitals.size() > 0) {
            filterNearbyFacilities();
        }
    }

    /**
     * The first true flag, checked from 5 to 20, sets radiusKm from that label's text, which
     * must parse as an integer, e.g. label "10" gives 10. If every flag is false, radiusKm
     * keeps its old value.
     */
    public void updateFilterState(boolean radius5, boolean radius10, boolean radius15, boolean radius20, boolean fetchFacilities) {
        // All four labels are written, so exactly the flagged one ends up selected. When
        // fetchFacilities is true, the nearby list is recomputed with the new radius.
        binding.five.setSelected(radius5);
        binding.ten.setSelected(radius10);
        binding.fifteen.setSelected(radius15);
        binding.twenty.setSelected(radius20);
        if (radius5) {
            this.radiusKm = Integer.parseInt(binding.five.getText().toString());
        } else if (radius10) {
            this.radiusKm = Integer.parseInt(binding.ten.getText().toString());
        } else if (radius15) {
            this.radiusKm = Integer.parseInt(binding.fifteen.getText().toString());
        } else if (radius20) {
            this.radiusKm = Integer.parseInt(binding.twenty.getText().toString());
        }
        if (fetchFacilities)
            filterNearbyFacilities();
    }

    /**
     * setupViews runs here because it uses the binding that onCreateView created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * This requires the host to be a CoronaBotActivity; 3 is passed as the toast duration
     * argument.
     */
    public void showMessage(String message){
        ((CoronaBotActivity) getActivity()).showToast(message, 3);
    }

    @Override
    public void onFacilitiesError(ServerResponse response) {
        showMessage(response.getMessage());
    }

    /**
     * Runs on the FilterFacilitiesTask background thread. For each facility it builds a "lat,lng"
     * string and passes it, with the device location and radiusKm, to AppUtil.filterByDistance; a
     * non-null result is kept.
     */
    public void computeNearbyFacilities() {
        nearbyFacilities = new ArrayList<>();
        if (hospitals != null && hospitals.size() > 0)
            for (int index = 0; index < hospitals.size(); index++) {
                // An object that is neither Quarantine nor Hospitals is passed with an empty
                // location string.
                String facilityLocation = "";
                if (hospitals.get(index) instanceof Quarantine) {
                    facilityLocation = (((Quarantine) hospitals.get(index)).getLatitude() + "," + ((Quarantine) hospitals.get(index)).getLongitude());
                } else if (hospitals.get(index) instanceof Hospitals) {
                    facilityLocation = (((Hospitals) hospitals.get(index)).getLatitude() + "," + ((Hospitals) hospitals.get(index)).getLongitude());
                }
                Object nearbyFacility = AppUtil.filterByDistance(hospitals.get(index),
                        facilityLocation,
                        CoronaBotApplication.location,
                        radiusKm);
                if (nearbyFacility != null)
                    nearbyFacilities.add(nearbyFacility);
            }
    }

    /**
     * The map is cleared and everything is redrawn: the radius circle, then one marker per nearby
     * facility whose type is selected, then the camera moves to the device. The device location
     * must be a "lat,lng" pair; otherwise only location_not_fetched is shown.
     */
    public void addMarkers() {
        if (map != null) {
            map.clear();
            if (CoronaBotApplication.location != null &&
                    !CoronaBotApplication.location.equalsIgnoreCase("")) {
                String[] latlng = CoronaBotApplication.location.split(",");
                LatLng location = null;
                if (latlng.length==2)
                    location = new LatLng(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1]));

                if (location != null) {
                    drawRadiusCircle(location);
                    // The loop reads a copy of nearbyFacilities taken at this moment.
                    ArrayList<Object> objectsList = new ArrayList<>(nearbyFacilities);
                    if (objectsList.size() > 0) {
                        // A count of facilities whose type is selected. Zero means every shown
                        // type is filtered out.
                        int filterCount = 0;
                        for (int index = 0; index < objectsList.size(); index++) {
                            String coordinates = "", title = "", type = "";
                            if (objectsList.get(index) instanceof Quarantine) {
                                coordinates = (((Quarantine) objectsList.get(index)).getLatitude() + "," + ((Quarantine) objectsList.get(index)).getLongitude());
                                title = (((Quarantine) objectsList.get(index)).getFacilityName());
                                type = "fac_quan";
                            }
                            // Any hospital type other than "govt_hospital", compared ignoring
                            // case, is treated as "private_hospital". For example, "GOVT_HOSPITAL"
                            // maps to government and any other value to private.
                            if (objectsList.get(index) instanceof Hospitals) {
                                coordinates = (((Hospitals) objectsList.get(index)).getLatitude() + "," + ((Hospitals) objectsList.get(index)).getLongitude());
                                if (((Hospitals) objectsList.get(index)).getType().equalsIgnoreCase("govt_hospital")) {
                                    title = (((Hospitals) objectsList.get(index)).getFacilityName());
                                    type = "govt_hospital";
                                } else {
                                    title = (((Hospitals) objectsList.get(index)).getFacilityName());
                                    type = "private_hospital";
                                }
                            }

                            if (selectedFilters.contains(type)) {
                                filterCount++;
                                if (coordinates != null && !coordinates.equalsIgnoreCase("")) {
                                    String[] latlngs = coordinates.split(",");
                                    if (latlngs.length == 2) {
                                        // Each part is trimmed before parsing, so "31.5, 74.3"
                                        // gives 31.5 and 74.3. lastLatLng ends up at the last
                                        // marker drawn.
                                        lastLatLng = new LatLng(Double.parseDouble(latlngs[0].trim()), Double.parseDouble(latlngs[1].trim()));
                                        map.addMarker(new MarkerOptions()
                                                .position(lastLatLng)
                                                .title(title)
                                                .icon(AppUtil.getMarkerIcon(type)))
                                                .setTag(objectsList.get(index));
                                    }
                                }
                            }
                        }
                        if (filterCount == 0) {
                            showMessage(getResources().getString(R.string.please_select_filter));
                        }
                    }
                    if (location != null)
                        // Move the camera to user/device location
                        moveCamera(location);
                    else if (lastLatLng != null)
                        moveCamera(lastLatLng);

                } else showMessage(getResources().getString(R.string.location_not_fetched));
            } else showMessage(getResources().getString(R.string.location_not_fetched));
        } else showMessage(getResources().getString(R.string.map_not_ready));
    }

    /**
     * The map comes from the child SupportMapFragment with id map; getMapAsync delivers it later
     * through onMapReady.
     */
    public void initMap() {
        SupportMapFragment supportMapFragment = (SupportMapFragment)
                getChildFragmentManager().findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(this);
    }

    /**
     * Radius labels select exactly one radius and rerun the distance filter. The three type
     * layouts toggle their filter and redraw markers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_5:
                updateFilterState(true,false,false,false, true);
                break;
            case R.id.tv_10:
                updateFilterState(false,true,false,false, true);
                break;
            case R.id.tv_15:
                updateFilterState(false,false,true,false, true);
                break;
            case R.id.tv_20:
                updateFilterState(false,false,false,true, true);
                break;
            case R.id.ll_quarantine:
                toggleFilter(
                        binding.quarantineLayout,
                        binding.quarantine,
                        binding.quarantineIcon,
                        "fac_quan");
                break;
            case R.id.ll_gov:
                toggleFilter(
                        binding.governmentLayout,
                        binding.goverment,
                        binding.governmentIcon,
                        "govt_hospital");
                break;
            case R.id.ll_private:
                toggleFilter(
                        binding.privateLayout,
                        binding.privateLabel,
                        binding.privateIcon,
                        "private_hospital");
                break;
        }
    }

    /**
     * Reads every stored Quarantine row, then every Hospitals row, through SugarRecord on a
     * background thread. Every step first checks that the host is a DashActivity whose current
     * fragment is a FacilitiesFragment.
     */
    private class FetchFacilitiesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            if(getActivity()!=null && getActivity() instanceof DashActivity && ((DashActivity) getActivity()).currentFragment!=null
                    && ((DashActivity) getActivity()).currentFragment instanceof FacilitiesFragment) {
                hospitals = new ArrayList<>();
                hospitals.addAll(SugarRecord.listAll(Quarantine.class));
                hospitals.addAll(SugarRecord.listAll(Hospitals.class));
            }
            return "Fetched successfully";
        }

        @Override
        protected void onPostExecute(String result) {
            if(getActivity()!=null && getActivity() instanceof DashActivity && ((DashActivity) getActivity()).currentFragment!=null
                    && ((DashActivity) getActivity()).currentFragment instanceof FacilitiesFragment) {
                // Stored rows go straight to distance filtering. With none stored, the presenter
                // loads from the server, and the result arrives in onFacilitiesLoaded.
                if (hospitals.size() > 0) {
                    filterNearbyFacilities();
                } else {
                    viewModel.loadFacilities();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            if(getActivity()!=null && getActivity() instanceof DashActivity && ((DashActivity) getActivity()).currentFragment!=null
                    && ((DashActivity) getActivity()).currentFragment instanceof FacilitiesFragment)
                viewModel.showLoading(getResources().getString(R.string.loading_facilities));
        }
    }

    /**
     * Builds the nearby list in the background, then dismisses the loading dialog, marks
     * facilities as loaded and draws markers if the map is already ready.
     */
    private class FilterFacilitiesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            if(getActivity()!=null && getActivity() instanceof DashActivity && ((DashActivity) getActivity()).currentFragment!=null
                    && ((DashActivity) getActivity()).currentFragment instanceof FacilitiesFragment)
                computeNearbyFacilities();
            return CoronaBotApplication.getInstance().getString(R.string.nearby_fetched_successful);
        }

        @Override
        protected void onPostExecute(String result) {
            if(getActivity()!=null && getActivity() instanceof DashActivity && ((DashActivity) getActivity()).currentFragment!=null
                    && ((DashActivity) getActivity()).currentFragment instanceof FacilitiesFragment) {
                viewModel.dismissLoading();
                facilitiesLoaded = true;
                if (mapReady && facilitiesLoaded)
                    addMarkers();
            }
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog shown here is dismissed in onPostExecute once the nearby list is
            // built.
            if(getActivity()!=null && getActivity() instanceof DashActivity && ((DashActivity) getActivity()).currentFragment!=null
                    && ((DashActivity) getActivity()).currentFragment instanceof FacilitiesFragment)
                viewModel.showLoading(getResources().getString(R.string.loading_facilities));
        }
    }
}
