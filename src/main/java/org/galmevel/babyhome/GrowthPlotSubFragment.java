/*
 * Draws a weight-for-length chart for the baby selected in the shared User singleton: seven
 * reference z-score curves, plus the baby's own measurements when record 0 holds a nonzero weight,
 * along with a tip card styled by the last nutrition status. onViewCreated picks one of these
 * cases and calls createBabyGrowthChart, which sets the axis ranges and then calls plotGrowthData.
 * plotGrowthData builds the curves from getZSLine and getAnthroLine, then highlights every
 * measurement so MyMarkerView labels each one. The buttons navigate through navController.
 * setUserVisibleHint detaches and reattaches the fragment so the whole view is rebuilt each time
 * it becomes visible.
 */
package org.galmevel.babyhome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.galmevel.babyhome.model.Baby;
import org.galmevel.babyhome.model.User;

public class GrowthPlotSubFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned in onViewCreated before any chart helper runs; every helper below writes into it.
     */
    private LineChart growthChart;
    /**
     * Stays null when the user has no babies; getZSLine and createBabyGrowthChart check for that,
     * while getAnthroLine, getAnthroHighlights and the food-tips click need it set.
     */
    private Baby ibaby;
    private User userSignedIn;
    private NavController navController;

    public GrowthPlotSubFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_growth_plot_sub, container, false);
    }


    /**
     * Chooses among four cases: no babies, no records, a zero-weight placeholder record, or real
     * measurements. Only the last one draws the baby's curve and fills the tip card.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userSignedIn = User.getInstance();
        growthChart = view.findViewById(R.id.growthChart);
        TextView txtMeasures = view.findViewById(R.id.txtMeasures);
        Button bttnMeasures = view.findViewById(R.id.bttnMeasures);
        TextView txtStatus, txtAlert, txtOut;
        ImageView imgEmoji;
        MaterialCardView tipCard = view.findViewById(R.id.tipCard);
        // With no babies, the else branch shows the static reference chart, a message in place of
        // the measures button, and no tip card.
        if (userSignedIn.getBabiesCounter() > 0) {
            // getBabySel returns the selection that getIBaby uses to look up the baby;
            // MyMarkerView repeats this same lookup.
            ibaby = userSignedIn.getIBaby(userSignedIn.getBabySel());
            bttnMeasures.setOnClickListener(this);
            // An empty record list is treated like the placeholder case: reference curves only,
            // and the tip card is hidden.
            if (ibaby.getAnthro().size() > 0) {
                // Record 0 is the first one. "Peso" must hold a Double: the cast to
                // double unboxes it and throws if the key is missing or holds another type.
                Map<String, Object> firstRecord = ibaby.getAnthro().get(0);
                double firstWeight = (double) firstRecord.get("Peso");
                // A zero weight in record 0 is the placeholder, "no measurements yet". Only the
                // reference curves are drawn, and the tip card is hidden.
                if (firstWeight == 0) {
                    createBabyGrowthChart(false);
                    tipCard.setVisibility(View.GONE);
                } else {
                    TextView txtAgeIndicator = view.findViewById(R.id.ageIndicator);
                    txtAgeIndicator.setVisibility(View.VISIBLE);
                    txtAgeIndicator.setText(getString(R.string.age_indicator, ibaby.getName()));
                    int lastStatus;
                    createBabyGrowthChart(true);
                    txtStatus = view.findViewById(R.id.tipCardStatus);
                    txtAlert = view.findViewById(R.id.tipCardAlert);
                    imgEmoji = view.findViewById(R.id.tipCardIcon);
                    txtOut = view.findViewById(R.id.tipCardTxt);
                    Button bttnSelectFoodTips = view.findViewById(R.id.bttnFoodTips);
                    // Default used when grabLastNutriStat returns a value outside 1 to 5; in that
                    // case no switch branch runs, and the card keeps its layout styling.
                    String status = getString(R.string.status_3);
                    // Above 4 months the card is themed by status. Statuses 1 and 5 are red with
                    // the worried icon, 2 and 4 are yellow with the alert icon, and 3 is green
                    // with the congrats text. Each branch also sets the food-tips button text to
                    // the matching colour.
                    if (ibaby.grabMonths() > 4) {
                        lastStatus = ibaby.grabLastNutriStat();
                        switch (lastStatus) {
                            case 1:
                                status = getString(R.string.status_1);
                                txtAlert.setText(R.string.alert);
                                tipCard.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.nutrition_red));
                                tipCard.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.nutrition_red_b));
                                imgEmoji.setImageResource(R.drawable.icon_worried);
                                txtOut.setText(getString(R.string.txt_weight_1, ibaby.getName()));
                                bttnSelectFoodTips.setTextColor(ContextCompat.getColor(getActivity(), R.color.nutrition_red));
                                break;
                            case 2:
                                status = getString(R.string.status_2);
                                txtAlert.setText(R.string.alert);
                                tipCard.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.nutrition_yellow));
                                tipCard.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.nutrition_yellow_b));
                                imgEmoji.setImageResource(R.drawable.icon_alert);
                                txtOut.setText(getString(R.string.txt_weight_2, ibaby.getName()));
                                bttnSelectFoodTips.setTextColor(ContextCompat.getColor(getActivity(), R.color.nutrition_yellow));
                                break;
                            case 3:
                                status = getString(R.string.status_3);
                                txtAlert.setText(R.string.congrats);
                                tipCard.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.nutrition_green));
                                tipCard.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.nutrition_green_b));
                                imgEmoji.setImageResource(R.drawable.icon_happy);
                                txtOut.setText(getString(R.string.txt_weight_3, ibaby.getName()));
                                bttnSelectFoodTips.setTextColor(ContextCompat.getColor(getActivity(), R.color.nutrition_green));
                                break;
                            case 4:
                                status = getString(R.string.status_4);
                                txtAlert.setText(R.string.alert);
                                tipCard.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.nutrition_yellow));
                                tipCard.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.nutrition_yellow_b));
                                imgEmoji.setImageResource(R.drawable.icon_alert);
                                txtOut.setText(getString(R.string.txt_weight_4, ibaby.getName()));
                                bttnSelectFoodTips.setTextColor(ContextCompat.getColor(getActivity(), R.color.nutrition_yellow));
                                break;
                            case 5:
                                status = getString(R.string.status_5);
                                txtAlert.setText(R.string.alert);
                                tipCard.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.nutrition_red));
                                tipCard.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.nutrition_red_b));
                                imgEmoji.setImageResource(R.drawable.icon_worried);
                                txtOut.setText(getString(R.string.txt_weight_5, ibaby.getName()));
                                bttnSelectFoodTips.setTextColor(ContextCompat.getColor(getActivity(), R.color.nutrition_red));
                                break;
                        }
                    } else {
                        // At 4 months or younger only the status text and icon depend on the
                        // status. After the switch the card turns blue, the alert text and
                        // food-tips button are hidden, and the icon is tinted white.
                        lastStatus = ibaby.grabLastNutriStat();
                        switch (lastStatus) {
                            case 1:
                                status = getString(R.string.status_1);
                                imgEmoji.setImageResource(R.drawable.icon_worried);
                                break;
                            case 2:
                                status = getString(R.string.status_2);
                                imgEmoji.setImageResource(R.drawable.icon_alert);
                                break;
                            case 3:
                                status = getString(R.string.status_3);
                                imgEmoji.setImageResource(R.drawable.icon_happy);
                                break;
                            case 4:
                                status = getString(R.string.status_4);
                                imgEmoji.setImageResource(R.drawable.icon_alert);
                                break;
                            case 5:
                                status = getString(R.string.status_5);
                                imgEmoji.setImageResource(R.drawable.icon_worried);
                                break;
                        }
                        txtAlert.setVisibility(View.GONE);
                        tipCard.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.nutrition_blue));
                        tipCard.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.nutrition_blue_b));
                        imgEmoji.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
                        txtOut.setText(getString(R.string.txt_weight_0, ibaby.getName()));
                        bttnSelectFoodTips.setVisibility(View.GONE);
                    }
                    // Both age branches end here, so the status line always has the baby's name
                    // and whichever status string was picked, including the default.
                    txtStatus.setText(getString(R.string.txt_status, ibaby.getName(), status));
                    // Also set when the button was hidden in the younger-age branch; a hidden
                    // button gets no clicks, so the listener only acts above 4 months.
                    bttnSelectFoodTips.setOnClickListener(this);
                }
            } else {
                createBabyGrowthChart(false);
                tipCard.setVisibility(View.GONE);
            }
        } else {
            createBabyGrowthChart(false);
            txtMeasures.setText(R.string.no_babies_3);
            bttnMeasures.setVisibility(View.GONE);
            tipCard.setVisibility(View.GONE);
        }

        // Fetched last, but clicks can only come after onViewCreated returns, so onClick always
        // sees it set.
        navController = Navigation.findNavController(view);
    }

    /**
     * Styles the chart and fixes both axis ranges, then adds the data, then installs the legend.
     * The flag chooses between a range fitted to the baby's measurements and a fixed range.
     */
    private void createBabyGrowthChart(boolean isExistingGrowthCurve) {

        Typeface tf = ResourcesCompat.getFont(getActivity(), R.font.montserrat_regular);
        int textColor = ContextCompat.getColor(getActivity(), R.color.grayEditText2);

        growthChart.setGridBackgroundColor(Color.WHITE);
        growthChart.setDrawGridBackground(true);
        growthChart.setDrawBorders(true);
        growthChart.getDescription().setEnabled(false);
        growthChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        growthChart.getXAxis().setTextSize(13f);
        growthChart.getXAxis().setTypeface(tf);
        growthChart.getXAxis().setTextColor(textColor);
        growthChart.setExtraBottomOffset(10f);
        growthChart.getAxisRight().setEnabled(false);
        growthChart.getAxisLeft().setTextSize(13f);
        growthChart.getAxisLeft().setTypeface(tf);
        growthChart.getAxisLeft().setTextColor(textColor);

        // The margins widen the fitted range around the baby's first and last values. The limits
        // bound that range and also set the static range.
        final float lengthMarginFront = 10f;
        final float lengthMarginBack = 10f;
        final float weightMarginFront = 3f;
        final float weightMarginBack = 3f;
        final float lengthLowerLimit = 45f;
        final float lengthUpperLimit = 100f;
        final float weightLowerLimit = 1.5f;
        final float weightUpperLimit = 20f;

        float xMinimum, xMaximum, yMinimum, yMaximum;

        // Example: first length 60 and last 75, first weight 5 and last 9, give x 50 to 85 and y 2
        // to 12. With a first length of 50, 50 minus 10 is 40, which is clamped up to 45.
        if ((ibaby != null)&&isExistingGrowthCurve) {
            //Axis limits set dynamically between baby growth and interval
            xMinimum = ibaby.grabFirstLength();
            xMinimum -= lengthMarginFront;
            xMaximum = ibaby.grabLastLength();
            xMaximum += lengthMarginBack;
            yMinimum = ibaby.grabFirstWeight();
            yMinimum -= weightMarginFront;
            yMaximum = ibaby.grabLastWeight();
            yMaximum += weightMarginBack;

            if (xMinimum < lengthLowerLimit) xMinimum = lengthLowerLimit;
            if (xMaximum > lengthUpperLimit) xMaximum = lengthUpperLimit;
            if (yMinimum < weightLowerLimit) yMinimum = weightLowerLimit;
            if (yMaximum > weightUpperLimit) yMaximum = weightUpperLimit;


            growthChart.getXAxis().setAxisMinimum(xMinimum);
            growthChart.getXAxis().setAxisMaximum(xMaximum);
            growthChart.getAxisLeft().setAxisMinimum(yMinimum);
            growthChart.getAxisLeft().setAxisMaximum(yMaximum);
        }else{
            //Static chart limits
            growthChart.getXAxis().setAxisMinimum(lengthLowerLimit);
            growthChart.getXAxis().setAxisMaximum(lengthUpperLimit);
            growthChart.getAxisLeft().setAxisMinimum(2f);
            growthChart.getAxisLeft().setAxisMaximum(weightUpperLimit);
        }

        // Builds the data after the axis limits are set. A new MyMarkerView is created on every
        // call when measurements exist.
        plotGrowthData(isExistingGrowthCurve);

        growthChart.setExtraTopOffset(10f);
        // A custom four-entry legend is used because the seven curves share four colours in
        // mirrored pairs. An automatic legend would list each dataset, the measurement line
        // included.
        growthChart.getLegend().setCustom(createLegend());
        growthChart.getLegend().setTextSize(12f);
        growthChart.getLegend().setTypeface(tf);
        growthChart.getLegend().setTextColor(textColor);
        growthChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        growthChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
    }

    /**
     * Adds datasets in a fixed order, zm3 through zp3 at indexes 0 to 6, each pair mirrored around
     * z0 in the same colour. The baby's line, when drawn, is index 7.
     */
    private void plotGrowthData(boolean isExistingGrowthCurve) {
        List<ILineDataSet> dataSets = new ArrayList<>();

        // Reference curves hide values, circles and highlight lines, so only the baby's points
        // show markers.
        LineDataSet zm3;
        zm3 = new LineDataSet(getZSLine("zm3"), "z-3");
        zm3.setDrawValues(false);
        zm3.setDrawCircles(false);
        zm3.setLineWidth(3f);
        zm3.setColor(ContextCompat.getColor(getActivity(), R.color.growthRed));
        zm3.setDrawHighlightIndicators(false);
        dataSets.add(zm3);

        LineDataSet zm2;
        zm2 = new LineDataSet(getZSLine("zm2"), "z-2");
        zm2.setDrawValues(false);
        zm2.setDrawCircles(false);
        zm2.setLineWidth(3f);
        zm2.setColor(ContextCompat.getColor(getActivity(), R.color.growthYellow));
        zm2.setDrawHighlightIndicators(false);
        dataSets.add(zm2);

        LineDataSet zm1;
        zm1 = new LineDataSet(getZSLine("zm1"), "z-1");
        zm1.setDrawValues(false);
        zm1.setDrawCircles(false);
        zm1.setLineWidth(3f);
        zm1.setColor(ContextCompat.getColor(getActivity(), R.color.growthGreen));
        zm1.setDrawHighlightIndicators(false);
        dataSets.add(zm1);

        LineDataSet z0;
        z0 = new LineDataSet(getZSLine("z0"), "z0");
        z0.setDrawValues(false);
        z0.setDrawCircles(false);
        z0.setLineWidth(3f);
        z0.setColor(ContextCompat.getColor(getActivity(), R.color.growthDGreen));
        z0.setDrawHighlightIndicators(false);
        dataSets.add(z0);

        LineDataSet zp1;
        zp1 = new LineDataSet(getZSLine("zp1"), "z+1");
        zp1.setDrawValues(false);
        zp1.setDrawCircles(false);
        zp1.setLineWidth(3f);
        zp1.setColor(ContextCompat.getColor(getActivity(), R.color.growthGreen));
        zp1.setDrawHighlightIndicators(false);
        dataSets.add(zp1);

        LineDataSet zp2;
        zp2 = new LineDataSet(getZSLine("zp2"), "z+2");
        zp2.setDrawValues(false);
        zp2.setDrawCircles(false);
        zp2.setLineWidth(3f);
        zp2.setColor(ContextCompat.getColor(getActivity(), R.color.growthYellow));
        zp2.setDrawHighlightIndicators(false);
        dataSets.add(zp2);

        LineDataSet zp3;
        zp3 = new LineDataSet(getZSLine("zp3"), "z+3");
        zp3.setDrawValues(false);
        zp3.setDrawCircles(false);
        zp3.setLineWidth(3f);
        zp3.setColor(ContextCompat.getColor(getActivity(), R.color.growthRed));
        zp3.setDrawHighlightIndicators(false);
        dataSets.add(zp3);

        // Appended last so that its dataset index is 7, the index getAnthroHighlights hard-codes;
        // adding a dataset before it would move the markers onto the wrong line.
        if (isExistingGrowthCurve) {
            LineDataSet anthro;
            anthro = new LineDataSet(getAnthroLine(), "anthro");
            anthro.setLineWidth(3f);
            anthro.setColor(Color.BLACK);
            anthro.setCircleColor(Color.BLACK);
            anthro.setCircleRadius(4.5f);
            anthro.setDrawCircleHole(false);
            anthro.setDrawHighlightIndicators(false);
            dataSets.add(anthro);
        }

        LineData data = new LineData(dataSets);

        growthChart.setData(data);
        // Highlights every measurement at once so a marker is drawn at each point. Tap and drag
        // highlighting is switched off so a touch cannot replace that set.
        if (isExistingGrowthCurve) {
            growthChart.setMarker(new MyMarkerView(getContext(), R.layout.marker_view));
            ArrayList<Highlight> anthroHighlights = getAnthroHighlights();
            growthChart.highlightValues(anthroHighlights.toArray(new Highlight[0]));
            growthChart.setHighlightPerDragEnabled(false);
            growthChart.setHighlightPerTapEnabled(false);
        }
        // Requests a redraw so the new data, marker and highlights are shown.
        growthChart.invalidate();
    }

    /**
     * Chooses the boys' table when the gender equals the localized boy string; otherwise, and when
     * there is no baby, it uses the girls' table. The x values come from the shared lg array and
     * the y values from the wg array named by ZS.
     */
    private List<Entry> getZSLine(String ZS) {

        Map<String, float[]> wflArrays;
        float[] lg = null, wg = null;

        if (ibaby != null) {
            if (ibaby.getGender().equals(getString(R.string.boy))) {
                wflArrays = userSignedIn.getWflArraysBoys();
            } else {
                wflArrays = userSignedIn.getWflArraysGirls();
            }
        } else {
            wflArrays = userSignedIn.getWflArraysGirls();
        }

        lg = wflArrays.get("lg");
        // ZS must be one of these seven keys; any other value leaves wg null.
        switch (ZS) {
            case "zm3":
                wg = wflArrays.get("wg_zm3");
                break;
            case "zm2":
                wg = wflArrays.get("wg_zm2");
                break;
            case "zm1":
                wg = wflArrays.get("wg_zm1");
                break;
            case "z0":
                wg = wflArrays.get("wg_z0");
                break;
            case "zp1":
                wg = wflArrays.get("wg_zp1");
                break;
            case "zp2":
                wg = wflArrays.get("wg_zp2");
                break;
            case "zp3":
                wg = wflArrays.get("wg_zp3");
                break;
        }

        List<Entry> zSLine = new ArrayList<>();

        // Reads exactly 551 points, so lg and every wg array must each hold at least that many
        // entries.
        for (int i = 0; i < 551; i++) {
            zSLine.add(new Entry(lg[i], wg[i]));
        }

        return zSLine;
    }

    /**
     * Builds one entry per record in stored order, with Talla as x and Peso as y. Both must be
     * stored as Double, or the cast fails.
     */
    private List<Entry> getAnthroLine() {

        List<Map<String, Object>> anthro = ibaby.getAnthro();

        List<Entry> growthLine = new ArrayList<>();

        for (int j = 0; j < anthro.size(); j++) {
            Double lg = (Double) anthro.get(j).get("Talla");
            Double wg = (Double) anthro.get(j).get("Peso");
            growthLine.add(new Entry(lg.floatValue(), wg.floatValue()));
        }

        return growthLine;
    }

    /**
     * Static, so it holds no reference to the fragment; it reaches the baby through the User
     * singleton instead.
     */
    public static class MyMarkerView extends MarkerView {

        private final TextView tvContent;
        private final User userSignedIn = User.getInstance();
        /**
         * Field initializers run before the constructor body, so the baby is captured when the
         * marker is built. A change of selection shows up only in a marker built afterwards.
         */
        private final Baby ibaby = userSignedIn.getIBaby(userSignedIn.getBabySel());

        public MyMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
            tvContent = findViewById(R.id.tvContent);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // Only the point's y (weight) is passed to grabAgeForWeight; its length is not used.
            tvContent.setText(ibaby.grabAgeForWeight(e.getY()));
            super.refreshContent(e, highlight);
        }

        /**
         * Cached on the first getOffset call, using the view size at that moment, and never
         * recomputed after that.
         */
        private MPPointF mOffset;

        @Override
        public MPPointF getOffset() {
            if (mOffset == null) {
                // Centres the marker horizontally on the point and shifts it down a quarter of its
                // height. A 200 by 80 view gives an offset of (-100, 20).
                mOffset = new MPPointF(-(getWidth() / 2f), (getHeight() / 4f));
            }
            return mOffset;
        }
    }

    /**
     * Mirrors getAnthroLine record for record, so each highlight sits on the same (Talla, Peso)
     * point. The 7 must stay equal to the baby dataset's index in plotGrowthData.
     */
    private ArrayList<Highlight> getAnthroHighlights() {

        List<Map<String, Object>> anthro = ibaby.getAnthro();

        ArrayList<Highlight> highlights = new ArrayList<>();

        for (int j = 0; j < anthro.size(); j++) {
            Double lg = (Double) anthro.get(j).get("Talla");
            Double wg = (Double) anthro.get(j).get("Peso");
            highlights.add(new Highlight(lg.floatValue(), wg.floatValue(), 7));
        }

        return highlights;
    }

    /**
     * Ordered from z0 outwards. Each colour matches the one plotGrowthData gives to the curve, or
     * pair of curves, named in the label.
     */
    private LegendEntry[] createLegend() {

        LegendEntry[] legend = new LegendEntry[4];

        LegendEntry l0 = new LegendEntry();
        l0.formColor = ContextCompat.getColor(getActivity(), R.color.growthDGreen);
        l0.label = "z0";
        legend[0] = l0;

        LegendEntry l1 = new LegendEntry();
        l1.formColor = ContextCompat.getColor(getActivity(), R.color.growthGreen);
        l1.label = "z-1 / z+1";
        legend[1] = l1;

        LegendEntry l2 = new LegendEntry();
        l2.formColor = ContextCompat.getColor(getActivity(), R.color.growthYellow);
        l2.label = "z-2 / z+2";
        legend[2] = l2;

        LegendEntry l3 = new LegendEntry();
        l3.formColor = ContextCompat.getColor(getActivity(), R.color.growthRed);
        l3.label = "z-3 / z+3";
        legend[3] = l3;

        return legend;
    }

    /**
     * Dispatches on the clicked view's id. The food-tips listener is only registered once ibaby
     * has been set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bttnMeasures:
                navController.navigate(R.id.enterMeasuresFrag);
                break;
            case R.id.bttnFoodTips:
                // Stores the last nutrition status in the User singleton before navigating.
                userSignedIn.setFoodTipsSel(ibaby.grabLastNutriStat());
                navController.navigate(R.id.selFoodTipsFrag);
                break;
        }
    }

    /**
     * Runs only when the fragment becomes visible. The detach and reattach tear the view down so
     * onCreateView and onViewCreated run again and redraw from the singleton's current data.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            FragmentManager fmanager = getFragmentManager();
            // Two transactions: since Fragment 1.3 a detach and attach in one transaction cancel
            // out and the view is kept.
            fmanager.beginTransaction().detach(this).commit();
            fmanager.beginTransaction().attach(this).commit();
        }
    }
}
