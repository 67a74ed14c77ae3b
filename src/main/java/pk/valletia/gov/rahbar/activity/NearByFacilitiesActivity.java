/*
 * Shows hospitals and quarantine facilities on a Google map within a chosen radius of the device
 * location, with toggles for three facility categories and a bottom sheet for the tapped facility.
 * Facilities are read first from the local Sugar database and, if it holds none, come from the
 * presenter through onFacilitiesLoaded. ProcessFacilitiesTask narrows the full list to
 * filteredFacilities by distance, and drawMarkers then adds a marker for each facility whose
 * category is in selectedFilters. Map readiness and facility processing finish independently, so
 * both completion points check mapLoaded and facilitiesLoaded and draw once both are true. The
 * device location is read from CoronaBotApplication.location as a "lat,lng" string.
 */
package pk.valletia.gov.rahbar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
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
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.base.CoronaBotApplication;
import pk.valletia.gov.rahbar.binding.MapBaseBinding;
import pk.valletia.gov.rahbar.presenter.FacilitiesPresenter;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.response.facilities.FacilitiesResponse;
import pk.valletia.gov.rahbar.response.facilities.Hospitals;
import pk.valletia.gov.rahbar.response.facilities.Quarantine;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.widget.CustomTextView;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

public class NearByFacilitiesActivity extends CoronaBotActivity implements FacilitiesPresenter.FacilitiesCallback, OnMapReadyCallback, View.OnClickListener {

    /**
     * Only one detail sheet is kept, because showFacilityDetail dismisses the previous sheet
     * before building a new one.
     */
    private BottomSheetDialog facilityDialog = null;
    private TextView nameText;
    private TextView typeText;
    private TextView titleText;
    private TextView tehsilText;
    /**
     * facilities holds every loaded Quarantine and Hospitals object. filteredFacilities is the
     * subset kept by the distance filter, and it is the list that drawMarkers iterates.
     */
    private ArrayList<Object> facilities = new ArrayList<>();
    private ArrayList<Object> filteredFacilities = new ArrayList<>();
    /**
     * Holds the enabled category keys "govt_hospital", "private_hospital" and "fac_quan".
     * setupViews starts the list with all three.
     */
    private ArrayList<String> selectedFilters = null;
    private TextView districtText;
    /**
     * Position of the last marker added in drawMarkers.
     */
    private LatLng selectedLatLng = null;
    /**
     * Search radius in kilometres, parsed from the selected radius label.
     */
    private int radiusKm = 0;
    /**
     * facilitiesLoaded is set when ProcessFacilitiesTask finishes, and mapLoaded is set when
     * onMapReady runs. Markers are drawn only when both are true.
     */
    private boolean facilitiesLoaded = false;
    private boolean mapLoaded = false;
    private Context context;
    private MapBaseBinding binding;
    private GoogleMap googleMap = null;
    private TextView categoryText;
    private TextView typeLabel;
    private TextView tehsilLabel;
    private TextView subCategoryText;
    private LinearLayout directionLayout;
    private TextView subCategoryLabel;
    private FacilitiesPresenter viewModel;

    private void drawRadiusCircle(LatLng center) {
        double radius = radiusKm;
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(center);
        // The circle radius is in metres, so the kilometre value is multiplied by 1000. For
        // example, radiusKm 15 gives a circle of 15000 m.
        circleOptions.radius(radius * 1000.0d);
        circleOptions.fillColor(1140895215);
        circleOptions.strokeColor(-16732689);
        circleOptions.strokeWidth(2.0f);
        this.googleMap.addCircle(circleOptions);
    }

    private void moveCamera(LatLng location) {
        // Centres the map on the given point at zoom level 10, without animation.
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 10.0f));
    }

    private void handleBack() {
        // When a caller set the "from_dashboard_speak" extra to true, the dashboard is started
        // before this screen finishes. Otherwise the screen just finishes.
        boolean fromDashboard = getIntent().getBooleanExtra("from_dashboard_speak", false);
        if (fromDashboard) {
            goToDashboard();
        } else {
            finish();
        }
    }

    private void goToDashboard() {
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }

    public void toggleFilter(LinearLayout layout, TextView label, ImageView icon, String key) {
        // Each view's selection is inverted from its own current state. The icon's new state
        // alone decides whether the key is added or removed.
        boolean labelSelected = !label.isSelected();
        boolean iconSelected = !icon.isSelected();
        boolean layoutSelected = !layout.isSelected();
        icon.setSelected(iconSelected);
        label.setSelected(labelSelected);
        layout.setSelected(layoutSelected);
        // Example: with all three keys selected, tapping the government row turns its icon off and
        // removes "govt_hospital", and tapping it again adds the key back. The contains checks
        // keep the list free of duplicates.
        if (selectedFilters != null) {
            boolean contains = selectedFilters.contains(key);
            if (!iconSelected) {
                if (contains) {
                    selectedFilters.remove(key);
                }
            } else if (!contains) {
                selectedFilters.add(key);
            }
        }
        // Only the markers are redrawn here, and the distance filter is not rerun, because
        // categories are applied inside drawMarkers.
        if (facilitiesLoaded && mapLoaded) {
            drawMarkers();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapLoaded = true;
        this.googleMap = googleMap;
        // If ProcessFacilitiesTask has already finished, this call draws the markers; otherwise
        // that task's onPostExecute will draw them.
        if (mapLoaded && facilitiesLoaded) {
            drawMarkers();
        }
        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showFacilityDetail(marker.getTag());
                // Returning false keeps the map's default marker behaviour, which centres the
                // camera and opens the info window showing the marker title.
                return false;
            }
        });
    }

    public void showFacilityDetail(Object facility) {
        if (facilityDialog != null) {
            facilityDialog.dismiss();
        }
        this.facilityDialog = new BottomSheetDialog(context);
        facilityDialog.setContentView(R.layout.dialog_facility_detail);
        facilityDialog.setCancelable(true);

        // Views are looked up on the new sheet after setContentView, because the dialog can only
        // find views from its current content.
        this.nameText = this.facilityDialog.findViewById(R.id.tv_name);
        this.typeText = this.facilityDialog.findViewById(R.id.tv_type);
        this.titleText = this.facilityDialog.findViewById(R.id.tv_title);
        this.tehsilText = this.facilityDialog.findViewById(R.id.tv_tehsil);
        this.districtText = this.facilityDialog.findViewById(R.id.tv_district);
        this.categoryText = this.facilityDialog.findViewById(R.id.tv_category);
        this.typeLabel = this.facilityDialog.findViewById(R.id.tv_type_label);
        ImageView directionIcon = this.facilityDialog.findViewById(R.id.iv_direction);
        this.directionLayout = this.facilityDialog.findViewById(R.id.ll_direction);
        this.tehsilLabel = this.facilityDialog.findViewById(R.id.tv_tehsil_label);
        this.subCategoryText = this.facilityDialog.findViewById(R.id.tv_sub_category);
        this.subCategoryLabel = this.facilityDialog.findViewById(R.id.tv_sub_category_label);
        String facilityLat = "";
        String facilityLng = "";
        // For a quarantine facility, the tehsil, type and sub-category rows are relabelled to show
        // beds, ventilators and gender. For a hospital only the values change, and the labels stay
        // as the layout defines them.
        if (facility instanceof Quarantine) {
            Quarantine quarantine = (Quarantine) facility;
            facilityLat = quarantine.getLatitude();
            facilityLng = quarantine.getLongitude();
            titleText.setText(getResources().getString(R.string.quarantine));

            // Underscores in the type become spaces and the result is upper-cased, so a type
            // "fac_quan" would show as "FAC QUAN".
            categoryText.setText(quarantine.getType().replace("_", " ").toUpperCase());
            nameText.setText(quarantine.getFacilityName());
            subCategoryText.setText(quarantine.getGender());
            subCategoryLabel.setText(getResources().getString(R.string.gender));
            tehsilText.setText(quarantine.getNoOfBeds());
            tehsilLabel.setText(getResources().getString(R.string.no_of_beds));
            districtText.setText(quarantine.getDistrictName());
            typeText.setText(quarantine.getNoOfVentilators());
            typeLabel.setText(getResources().getString(R.string.no_of_ventilators));

        } else if (facility instanceof Hospitals) {
            Hospitals hospitals = (Hospitals) facility;
            facilityLat = hospitals.getLatitude();
            facilityLng = hospitals.getLongitude();
            titleText.setText(getResources().getString(R.string.hospital));
            typeText.setText(hospitals.getType().replace("_", " ").toUpperCase());
            this.nameText.setText(hospitals.getFacilityName());
            this.tehsilText.setText(hospitals.getTehsilName());
            this.categoryText.setText(hospitals.getCategory());
            districtText.setText(hospitals.getDistrictName());
            subCategoryText.setText(hospitals.getSubCategory());
        }

        // These copies are never reassigned, so the anonymous listener below can capture them.
        // facilityLat itself is assigned more than once, so it is not effectively final and cannot
        // be captured.
        String destLatitude = facilityLat;
        String destLongitude = facilityLng;

        directionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CoronaBotApplication.location != null && !CoronaBotApplication.location.equalsIgnoreCase("")) {
                    // The current location must split into exactly two parts. An empty value, or
                    // any other shape, falls through to the toast.
                    String[] locationList = CoronaBotApplication.location.split(",");
                    if (locationList.length == 2) {
                        AppUtil.openMapDirections(NearByFacilitiesActivity.this, Double.parseDouble(locationList[0]), Double.parseDouble(locationList[1]), Double.parseDouble(destLatitude), Double.parseDouble(destLongitude));
                        return;
                    }
                }
                // The second argument is passed to the base class showToast as its duration value.
                showToast(getResources().getString(R.string.location_not_fetched), 3);

            }
        });
        // The sheet is shown only while the activity is not finishing, because showing a dialog on
        // a finishing activity's window can fail.
        if (!((Activity) this.context).isFinishing()) {
            if (this.facilityDialog != null) {
                this.facilityDialog.show();
            }
        }
    }

    @Override
    public void onFacilitiesLoaded(FacilitiesResponse response) {
        // Hospitals are added before quarantine entries, and either list is skipped when it is
        // null or empty.
        this.facilities = new ArrayList<>();
        if (response.getData().getHospitals() != null && response.getData().getHospitals().size() > 0) {
            this.facilities.addAll(response.getData().getHospitals());
        }
        if (response.getData().getQuarantine() != null && response.getData().getQuarantine().size() > 0) {
            this.facilities.addAll(response.getData().getQuarantine());
        }
        // When the response holds no facilities, no processing task starts and filteredFacilities
        // keeps its previous content.
        if (this.facilities.size() > 0) {
            new ProcessFacilitiesTask().execute(new String[0]);
        }
    }


    public void setRadiusFilter(boolean radius5, boolean radius10, boolean radius15, boolean radius20, boolean isLoadMarker) {
        this.binding.five.setSelected(radius5);
        this.binding.ten.setSelected(radius10);
        this.binding.fifteen.setSelected(radius15);
        this.binding.twenty.setSelected(radius20);
        // The first true flag wins, checked in the order 5, 10, 15, 20; with all flags false,
        // radiusKm keeps its old value. The number comes from the label text, so a label "10"
        // gives radiusKm 10, while non-numeric text makes parseInt throw.
        if (radius5) {
            radiusKm = Integer.parseInt(binding.five.getText().toString());
        } else if (radius10) {
            radiusKm = Integer.parseInt(binding.ten.getText().toString());
        } else if (radius15) {
            radiusKm = Integer.parseInt(binding.fifteen.getText().toString());
        } else if (radius20) {
            radiusKm = Integer.parseInt(binding.twenty.getText().toString());
        }
        // Rerunning ProcessFacilitiesTask reapplies the distance filter with the new radius and
        // then redraws the markers.
        if (isLoadMarker) {
            new ProcessFacilitiesTask().execute(new String[0]);
        }
    }


    public void showToast(String message) {
        ((CoronaBotActivity) context).showToast(message, 3);
    }


    @Override
    public void onFacilitiesError(ServerResponse error) {
        showToast(error.getMessage());
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View view) {
        // The radius buttons and the back button return directly. The three category rows fall
        // through to toggleFilter with their own views and key, and any other id is ignored.
        CustomTextView label;
        ImageView icon;
        String key = "";
        LinearLayout layout = null;
        switch (view.getId()) {
            case R.id.iv_back:
                handleBack();
                return;
            case R.id.tv_10:
                setRadiusFilter(false, true, false, false, true);
                return;
            case R.id.tv_15:
                setRadiusFilter(false, false, true, false, true);
                return;
            case R.id.tv_20:
                setRadiusFilter(false, false, false, true, true);
                return;
            case R.id.tv_5:
                setRadiusFilter(true, false, false, false, true);
                return;
            case R.id.ll_gov:
                layout = binding.governmentLayout;
                label = binding.goverment;
                icon = binding.governmentIcon;
                key = "govt_hospital";
                break;
            case R.id.ll_private:
                layout = binding.privateLayout;
                label = binding.privateLabel;
                icon = binding.privateIcon;
                key = "private_hospital";
                break;
            case R.id.ll_quarantine:
                layout = binding.quarantineLayout;
                label = binding.quarantine;
                icon = binding.quarantineIcon;
                key = "fac_quan";
                break;
            default:
                return;
        }
        toggleFilter(layout, label, icon, key);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The saved language is applied before the base class creates the activity, so resources
        // loaded afterwards resolve in that locale.
        if (AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()) != null && !AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()).isEmpty()) {
            LocaleHelper.setLocale(this, AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()));
        }
        AppUtil.stopAudio();
        super.initWithLocale(savedInstanceState,this);
        this.context = this;
        setupViews();
        // Selects the last radius button without starting a task, leaving the timer below to
        // decide which task runs first.
        selectDefaultRadius();
        // A single 500 ms countdown defers both map setup and loading. onTick does nothing, and
        // onFinish runs once.
        new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (googleMap == null) {
                    setupMapFragment();
                }
                // Loading starts only when nothing has been filtered yet. An empty facilities list
                // triggers the database fetch; otherwise the existing list is filtered again.
                if (filteredFacilities == null || filteredFacilities.size() == 0) {
                    if (facilities == null || facilities.size() == 0) {
                        new FetchFacilitiesTask().execute(new String[0]);
                    } else {
                        new ProcessFacilitiesTask().execute(new String[0]);
                    }
                }
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void filterFacilities() {
         // A new list is built on each call, so repeated filtering never accumulates entries from
         // an earlier radius.
         this.filteredFacilities = new ArrayList<>();
        if (facilities != null && facilities.size() > 0) {
            String fromLatLng;
            String toLatLng;
            for (int i = 0; i < facilities.size(); i++) {
                fromLatLng = "";
                if (this.facilities.get(i) instanceof Quarantine) {
                    toLatLng = ((Quarantine) this.facilities.get(i)).getLatitude() + "," + ((Quarantine) this.facilities.get(i)).getLongitude();
                } else if (this.facilities.get(i) instanceof Hospitals) {
                    toLatLng = ((Hospitals) this.facilities.get(i)).getLatitude() + "," + ((Hospitals) this.facilities.get(i)).getLongitude();
                }else {
                    // Any object that is neither type gets an empty coordinate string.
                    toLatLng = fromLatLng;
                }

                    // filterByDistance receives the facility, its "lat,lng", the current location
                    // string and radiusKm. Only entries for which it returns non-null are kept,
                    // and the returned object is what gets stored.
                    Object filteredData = AppUtil.filterByDistance(this.facilities.get(i), toLatLng, CoronaBotApplication.location, radiusKm);
                    if (filteredData != null) {
                        this.filteredFacilities.add(filteredData);
                    }
            }
        }
    }

    public void setupViews() {
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_nearby_facility);
        // The presenter is bound to the layout and given this activity as its listener, and the
        // FacilitiesCallback methods here implement that listener.
        this.viewModel = new FacilitiesPresenter(this, binding);
        this.viewModel.setListener(this);
        this.binding.setMapHandler(this.viewModel);
        setSupportActionBar(this.binding.toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // All three categories start enabled, matching the icons and layouts marked selected
        // below.
        this.selectedFilters = new ArrayList<>();
        this.selectedFilters.add("private_hospital");
        this.selectedFilters.add("govt_hospital");
        this.selectedFilters.add("fac_quan");
        this.binding.privateIcon.setSelected(true);
        this.binding.quarantineIcon.setSelected(true);
        this.binding.governmentIcon.setSelected(true);
        this.binding.governmentLayout.setSelected(true);
        this.binding.privateLayout.setSelected(true);
        this.binding.quarantineLayout.setSelected(true);
        this.binding.five.setOnClickListener(this);
        this.binding.ten.setOnClickListener(this);
        this.binding.fifteen.setOnClickListener(this);
        this.binding.twenty.setOnClickListener(this);
        this.binding.governmentLayout.setOnClickListener(this);
        this.binding.backButton.setOnClickListener(this);
        this.binding.privateLayout.setOnClickListener(this);
        this.binding.quarantineLayout.setOnClickListener(this);
    }


    public void drawMarkers() {
        if (this.googleMap != null) {
            // Clearing the map removes the previous markers and radius circle before everything is
            // redrawn.
            this.googleMap.clear();
            LatLng location = null;
            if (CoronaBotApplication.location == null || CoronaBotApplication.location.equalsIgnoreCase("")) {
                showToast(getResources().getString(R.string.location_not_fetched));
                return;
            } else {
                String[] loc = CoronaBotApplication.location.split(",");
                // Only a location with exactly two comma-separated parts gives a centre. Otherwise
                // location stays null and the location toast at the end is shown.
                if (loc.length == 2) {
                    location = new LatLng(Double.parseDouble(loc[0]), Double.parseDouble(loc[1]));
                }
            }
            if (location != null) {
                drawRadiusCircle(location);
                // Markers are built from a copy of the filtered list taken at this moment.
                ArrayList<Object> filteredFacilities = new ArrayList<>(this.filteredFacilities);
                int facilityCount = 0;
                if (filteredFacilities.size() > 0) {
                    int i = 0;
                    while (i < filteredFacilities.size()) {

                        String latlng = "";
                        String nameString = "";
                        String categoryString = "";
                        if (filteredFacilities.get(i) instanceof Quarantine) {
                            latlng = ((Quarantine) filteredFacilities.get(i)).getLatitude() + "," + ((Quarantine) filteredFacilities.get(i)).getLongitude();
                            nameString = ((Quarantine) filteredFacilities.get(i)).getFacilityName();
                            categoryString = "fac_quan";
                        }

                        // A hospital whose type is "govt_hospital", in any letter case, is marked
                        // as government; every other hospital type counts as private.
                        if (filteredFacilities.get(i) instanceof Hospitals) {
                            latlng = ((Hospitals) filteredFacilities.get(i)).getLatitude() + "," + ((Hospitals) filteredFacilities.get(i)).getLongitude();
                            if (((Hospitals) filteredFacilities.get(i)).getType().equalsIgnoreCase("govt_hospital")) {
                                nameString = ((Hospitals) filteredFacilities.get(i)).getFacilityName();
                                categoryString = "govt_hospital";
                            } else {
                                nameString = ((Hospitals) filteredFacilities.get(i)).getFacilityName();
                                categoryString = "private_hospital";
                            }
                        }
                        if (this.selectedFilters.contains(categoryString)) {
                            // The count includes facilities of a selected category even when their
                            // coordinates are empty or malformed and no marker is added for them.
                            facilityCount++;
                            if (latlng != null && !latlng.equalsIgnoreCase("")) {
                                String[] latlngSeperated = latlng.split(",");
                                if (latlngSeperated.length == 2) {
                                    this.selectedLatLng = new LatLng(Double.parseDouble(latlngSeperated[0].trim()), Double.parseDouble(latlngSeperated[1].trim()));
                                    MarkerOptions options = new MarkerOptions();
                                    options.position(this.selectedLatLng);
                                    options.title(nameString);
                                    options.icon(AppUtil.getMarkerIcon(categoryString));
                                    // The facility object is stored as the marker tag, and the
                                    // marker click listener passes that tag to showFacilityDetail.
                                    this.googleMap.addMarker(options).setTag(filteredFacilities.get(i));
                                }
                            }
                        }
                        i++;
                    }
                    // This toast appears only when there were filtered facilities but none of them
                    // belongs to a selected category.
                    if (facilityCount == 0) {
                        showToast(getResources().getString(R.string.please_select_filter));
                    }
                }
                if (location != null) {
                    moveCamera(location);
                    return;
                } else if (this.selectedLatLng != null) {
                    moveCamera(this.selectedLatLng);
                    return;
                } else {
                    return;
                }
            }
            showToast(getResources().getString(R.string.location_not_fetched));
            return;
        }
        // This is reached only while googleMap is still null, before onMapReady has run.
        showToast(getResources().getString(R.string.map_not_ready));
    }

    public void setupMapFragment() {
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }


    /**
     * Shows the presenter's loading indicator, runs the distance filter off the main thread, then
     * dismisses the indicator. It then sets facilitiesLoaded and draws the markers if the map is
     * already ready.
     */
    private class ProcessFacilitiesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            filterFacilities();
            return getResources().getString(R.string.nearby_fetched_successful);
        }

        @Override
        protected void onPostExecute(String s) {
            viewModel.dismissLoading();
            facilitiesLoaded = true;
            if (mapLoaded && facilitiesLoaded) {
                drawMarkers();
            }
        }

        @Override
        protected void onPreExecute() {
            viewModel.showLoading(getResources().getString(R.string.loading_facilities));
        }
    }

    private class FetchFacilitiesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Reads every stored Quarantine and Hospitals record from the local database, with
            // quarantine records first.
            facilities = new ArrayList<>();
            facilities.addAll(SugarRecord.listAll(Quarantine.class));
            facilities.addAll(SugarRecord.listAll(Hospitals.class));
            return "Fetched successfully";
        }

        @Override
        protected void onPostExecute(String s) {
            // Stored facilities go straight to filtering, and an empty database falls back to the
            // presenter's loadFacilities.
            if (facilities.size() > 0) {
                new ProcessFacilitiesTask().execute(new String[0]);
            } else {
                viewModel.loadFacilities();
            }
        }

        @Override
        protected void onPreExecute() {
            viewModel.showLoading(getResources().getString(R.string.loading_facilities));
        }
    }

    public void selectDefaultRadius() {
        // The default radius is the fourth button, and isLoadMarker false means no task starts
        // here.
        setRadiusFilter(false, false, false, true, false);
    }
}
