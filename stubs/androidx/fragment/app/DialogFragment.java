// Stand-in for androidx.fragment's DialogFragment (the AAR is not on the build's class path):
// the framework android.app.DialogFragment, which has every member the project uses (show with
// the Activity's android.app.FragmentManager from getFragmentManager(), dismiss, getDialog,
// getActivity, getArguments, setCancelable and the lifecycle callbacks).
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {
}
