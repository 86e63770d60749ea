/*
 * Drives the VPN screen: it shows the V2Ray connection state, starts or stops the tunnel from one
 * button, and can put a rewarded ad before starting. onCreateView binds the layout, initialises
 * the controller and preloads interstitial and rewarded ads; onViewCreated shows the current state
 * and registers a receiver for the service's status broadcasts, which onDestroy unregisters. A tap
 * while disconnected picks a random entry of ConfigList.CONFIGS, takes the text after its
 * service-name marker as the service name and starts V2Ray with it; any other state asks before
 * stopping. An interstitial is shown on each connected or disconnected broadcast when one is
 * loaded.
 */
package com.norrarel.ir.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.norrarel.ir.CheckInternetConnection;
import com.norrarel.ir.ConfigList;
import com.norrarel.ir.R;
import com.norrarel.ir.ads.AdMobAdManager;
import com.norrarel.ir.databinding.FragmentMainBinding;
import com.norrarel.lib.v2ray.V2rayController;
import com.norrarel.lib.v2ray.utils.V2rayConstants;

import java.util.List;
import java.util.Objects;
import java.util.Random;

public class MainFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and used by onViewCreated, the dialogs' checks and the broadcast
     * receiver.
     */
    private FragmentMainBinding binding;
    private BroadcastReceiver v2rayBroadCastReceiver;
    /**
     * Read only by getInternetStatus.
     */
    private CheckInternetConnection connection;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false);
        View view = binding.getRoot();

        //initial netCheck
        connection = new CheckInternetConnection();
        
        //initial v2ray  service
        V2rayController.init((AppCompatActivity) requireActivity(), R.drawable.logo, "Iranian VPN"); //requireActivity() is used to get the activity context


        //load admob ad
        AdMobAdManager.getInstance().loadAdmobInterAd(requireActivity());
        // Both ads are requested up front so the loaded checks in onClick and the receiver can
        // find them ready later.
        AdMobAdManager.getInstance().loadRewardVideoAd(requireActivity());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.vpnBtn.setOnClickListener(this);

        // Sets only the label from the controller's state at view creation, without the indicator
        // image; later changes arrive through the receiver, which writes "Connected" style text
        // instead of upper case.
        switch (V2rayController.getConnectionState()) {
            case CONNECTED:
                binding.connectionStatusText.setText("CONNECTED");
                break;
            case DISCONNECTED:
                binding.connectionStatusText.setText("DISCONNECTED");
                break;
            case CONNECTING:
                binding.connectionStatusText.setText("CONNECTING");
                break;
            default:
                break;
        }

        // this function has received some important information about current service status. as an example : duration time, upload traffic, download traffic, connection status { connected, disconnected }
        v2rayBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The view updates are posted to the activity's UI thread; requireNonNull throws
                // if a broadcast carries no extras, and the following lines reuse those same
                // extras.
                requireActivity().runOnUiThread(() -> { //requireActivity() is used to get the activity context
                    // The duration and traffic values arrive as ready-made strings and are shown
                    // unchanged.
                    binding.durationTv.setText(Objects.requireNonNull(intent.getExtras()).getString("SERVICE_DURATION_EXTRA"));
                    binding.byteInTv.setText(intent.getExtras().getString("UPLOADED_TRAFFIC_EXTRA"));
                    binding.byteOutTv.setText(intent.getExtras().getString("DOWNLOADED_TRAFFIC_EXTRA"));

                    // The state extra is a serialized CONNECTION_STATES value; a missing one
                    // throws, and a state other than the three handled leaves the screen as it
                    // was.
                    switch ((V2rayConstants.CONNECTION_STATES) Objects.requireNonNull(intent.getExtras().getSerializable("CONNECTION_STATE_EXTRA"))) {
                        case CONNECTED:
                            binding.connectionStatusText.setText("Connected");
                            binding.connectionStatusIndicator.setImageResource(R.drawable.circle_green);
                            // The interstitial is shown only if one is loaded at the moment this
                            // broadcast is handled.
                            if (AdMobAdManager.getInstance().isAdmobInterstitialAdLoaded()) {
                                AdMobAdManager.getInstance().showAdmobInterstitialAd(requireActivity());
                            }
                            break;
                        case DISCONNECTED:
                            binding.connectionStatusText.setText("Disconnected");
                            binding.connectionStatusIndicator.setImageResource(R.drawable.circle_red);
                            if (AdMobAdManager.getInstance().isAdmobInterstitialAdLoaded()) {
                                AdMobAdManager.getInstance().showAdmobInterstitialAd(requireActivity());
                            }
                            break;
                        case CONNECTING:
                            binding.connectionStatusText.setText("Connecting");
                            break;
                        default:
                            break;
                    }
                });
            }
        };

        //we should register receiver thus we can receive the events
        ContextCompat.registerReceiver(requireActivity(), v2rayBroadCastReceiver, new IntentFilter("V2RAY_SERVICE_STATICS_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vpnBtn) {
            // Only DISCONNECTED starts a connection; CONNECTING and CONNECTED both lead to the
            // stop confirmation. With a rewarded ad loaded the user is asked to watch it first,
            // otherwise the VPN starts at once.
            if (V2rayController.getConnectionState() == V2rayConstants.CONNECTION_STATES.DISCONNECTED) {
                if (AdMobAdManager.getInstance().isAdmobRewardedAdLoaded()) {
                    showDialog();
                } else {
                    prepareVpn();
                }
            } else {
                confirmDisconnect();
            }
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(false);
        // Yes shows the rewarded ad with prepareVpn as its callback, so when the VPN starts is up
        // to AdMobAdManager; No only closes the dialog. setCancelable(false) means the user must
        // pick one of the two buttons.
        builder.setMessage("To enable VPN connection watch video Ad, an ad will be shown first. Proceed?")
                .setPositiveButton("Yes", (dialog, which) -> AdMobAdManager.getInstance().showRewardedVideoAd(requireActivity(), this::prepareVpn))
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    private void prepareVpn() {
        String randomConfig = getRandomConfig();
        // The null check skips starting when the chosen list entry is null.
        if (randomConfig != null) {
            String serviceName = extractServiceName(randomConfig);
            V2rayController.startV2ray(requireActivity(), serviceName, randomConfig, null);
        }
    }

    private String getRandomConfig() {
        List<String> configs = ConfigList.CONFIGS;
        // nextInt(size) yields 0 to size - 1, so with five configs the index is 0 to 4; an empty
        // list makes nextInt throw IllegalArgumentException.
        int randomIndex = new Random().nextInt(configs.size());
        return configs.get(randomIndex);
    }


    private String extractServiceName(String config) {
        // The service name is the text after "serviceName=#" in the V2Ray config string
        String[] parts = config.split("serviceName=#");
        String serviceName;
        if (parts.length > 1) {
            serviceName = parts[1];
        } else {
            serviceName = "DefaultService";
        }

        return serviceName;
    }


    public void confirmDisconnect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setMessage(requireActivity().getString(R.string.connection_close_confirm));
        // The tunnel stops only on Yes; No does nothing and leaves the connection as it is.
        builder.setPositiveButton(requireActivity().getString(R.string.yes), (dialogInterface, i) -> V2rayController.stopV2ray(requireActivity()));
        builder.setNegativeButton(requireActivity().getString(R.string.no), (dialogInterface, i) -> {
        });
        builder.create().show();
    }


    public boolean getInternetStatus() {
        // Delegates to CheckInternetConnection.netCheck with the host activity, so the fragment
        // must be attached when this is called.
        return connection.netCheck(requireActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //release admob ad
        AdMobAdManager.getInstance().releaseAdmobAds();
        //unregister broadcast receiver to prevent getting crashed
        if (v2rayBroadCastReceiver != null) {
            // The receiver is non-null only once onViewCreated has run, so unregistering is
            // skipped when the view was never created.
            requireActivity().unregisterReceiver(v2rayBroadCastReceiver);
        }
    }
}
