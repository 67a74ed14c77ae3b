/*
 * Base class for a sign-up form binding. It receives the 23 views that a subclass gets from
 * mapBindings, keeps eight of them as public fields for callers, and passes the rest of
 * construction to ViewDataBinding. A subclass stores the SignUpViewModel in form through
 * setFormHandler and reads it when it binds.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import pk.valletia.gov.rahbar.presenter.SignUpViewModel;
import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public abstract class FormBaseBinding extends ViewDataBinding {

    /**
     * Only these eight views are stored. The icons, row layouts and app label given to the
     * constructor are not kept.
     */
    public final CustomTextView nextButton;
    public final CustomEditText ageInput;
    public final CustomEditText nameInput;
    public final Spinner citySpinner;
    public final Spinner genderSpinner;
    public final CustomEditText phoneInput;
    public final CustomEditText passwordInput;
    public final CustomTextView loginLink;
    /**
     * Written by setFormHandler and read by executeBindings in the subclass. It stays null until
     * setFormHandler is called.
     */
    protected SignUpViewModel form;

    protected FormBaseBinding(Object bindingComponent, View root, int localFieldCount,
                              CustomTextView nextButton,
                              CustomEditText ageInput,
                              CustomEditText nameInput,
                              CustomEditText phoneInput,
                              CustomEditText passwordInput,
                              ImageView ivAge,
                              ImageView ivCity,
                              ImageView ivGender,
                              ImageView ivName,
                              ImageView ivNumber,
                              ImageView ivPassword,
                              LinearLayout llAppName,
                              LinearLayout llCity,
                              LinearLayout llGender,
                              LinearLayout llAgeGender,
                              LinearLayout llPassword,
                              LinearLayout llName,
                              LinearLayout llNumber,
                              LinearLayout llRoot,
                              Spinner citySpinner,
                              Spinner genderSpinner,
                              CustomTextView tvAppName,
                              CustomTextView loginLink
    ) {
        // The only subclass shown passes 0 for localFieldCount.
        super(bindingComponent, root, localFieldCount);
        this.nextButton = nextButton;
        this.ageInput = ageInput;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.passwordInput = passwordInput;
        this.citySpinner = citySpinner;
        this.genderSpinner = genderSpinner;
        this.loginLink = loginLink;

    }

    /**
     * Implementations store the form and schedule a rebind.
     */
    public abstract void setFormHandler(SignUpViewModel form);
}
