/*
 * Shows a non-cancelable dialog in which the user either types a card number into a field or taps
 * one of the saved cards listed under it, and hands the chosen card back through
 * CardSelectionListener together with the request code. Callers create it with newInstance and
 * must call configure before showing it, because the listener, request code and optional starting
 * number are held only in fields. The digits list drives the field: the text watcher, the paste
 * and clear menu items and the prefill step all edit it, and the watcher rebuilds the dashed,
 * local-digit text from it after every change. Once six digits are in, detectBank matches the
 * prefix and shows a logo at the start of the field, and bankLogoShown stops repeated lookups
 * until the text drops below six characters.
 */
package com.solmevo.apan.view.ui.card2card;

import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.card.adapter.CardListAdapter;
import app.main.core.feature.item.ParcelItem;
import app.main.core.feature.item.RecordItem;

import com.solmevo.apan.R;
import com.solmevo.apan.infrastracture.DigitConverter;
import com.solmevo.apan.infrastracture.validation.InputValidators;
import com.solmevo.apan.view.AppController;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog is also the adapter's click listener, so a tap on a saved card row reaches
 * onCardClick.
 */
public class InsertOrSelectCardDialog extends DialogFragment implements CardListAdapter.CardClickListener {

    /**
     * Implemented by the host to receive the result; requestCode is the value given to configure,
     * passed back unchanged.
     */
    public interface CardSelectionListener{
        void onCardSelected(ParcelItem card,int requestCode);
    }

    // digits of the card number as typed, without separators
    private ArrayList<String> digits = new ArrayList<>();
    /**
     * Shows the formatted text, with a dash after every four digits and digits in local form; it
     * is rewritten from digits after each edit.
     */
    private AutoCompleteTextView editCardNumber;

    // true once the bank of the entered prefix has been recognized
    private boolean bankLogoShown = false;

    /**
     * Saved card records from the service, copied into UserCards in onViewCreated.
     */
    private List<RecordItem> resData;
    private RecyclerView recyclerView;
    /**
     * Set only by configure; both the OK button and a saved-card tap deliver their result through
     * it.
     */
    private CardSelectionListener onCardNoGet;
    /**
     * Non-null only after onCardClick, which also dismisses, so on the OK path a fresh ParcelItem
     * is normally created that carries just the typed number as its title.
     */
    private ParcelItem card = null;
    /**
     * Returned to the listener unchanged; 0 unless configure sets another value.
     */
    private int requestCode = 0;
    /**
     * Optional starting number from configure; it may contain dashes, since onViewCreated strips
     * them before filling digits.
     */
    private String cardNo_Owner;
    /**
     * One ParcelItem per saved record, in the order given to the adapter, so a row position from
     * the adapter indexes straight into it.
     */
    private ArrayList<ParcelItem> UserCards = null;

    /**
     * The framework recreates fragments through this no-argument constructor, so setup goes
     * through newInstance and configure instead of constructor arguments.
     */
    public InsertOrSelectCardDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after a rotation, the dialog has lost the listener and request code that
        // configure set, so it closes instead of ignoring OK.
        if (savedInstanceState != null)
            dismiss();
    }

    /**
     * Builds the two-item menu for the card field registered in onViewCreated: the first item
     * pastes and the second clears. Both items share the field's id and differ only by insertion
     * order, so getItem(0) and getItem(1) pick them apart.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, v.getId(), 0, "چسباندن");
        menu.add(0, v.getId(), 1, "پاک کردن");

        menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    try {
                        // The whole handler sits in a try block, so a clip without text, or any
                        // other failure, ends the paste with nothing reported.
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Check if there is text in the clipboard.
                        if (clipboard.hasPrimaryClip() == true) {
                            ClipData.Item clipboardContent = clipboard.getPrimaryClip().getItemAt(0);
                            editCardNumber.setText("");

                            CharSequence strClipboard = clipboardContent.getText();
                            // Dashes are dropped, so a clip copied in dashed form such as
                            // 1234-5678-9012-3456 counts as 16 characters.
                            String strClean = strClipboard.toString().replaceAll("-", "");
                            digits.clear();
                            // The clip is taken only when it is exactly 16 characters long,
                            // counted after dashes are removed. Any other length leaves the field
                            // and digits empty.
                            if (strClean.length() == 16) {
                                digits.clear();
                                for (int i = 0; i < strClean.length(); i++) {
                                    // Each character becomes one entry, the same
                                    // one-character-per-digit form that the text watcher adds.
                                    digits.add("" + strClean.charAt(i));
                                }
                                // This goes through the text watcher, whose afterTextChanged
                                // rebuilds the field from the refilled digits, so 1234567890123456
                                // ends up shown as 1234-5678-9012-3456 in local digits.
                                editCardNumber.setText(strClean);
                                // The first six characters identify the bank, and passing exactly
                                // six lets the whole-string match in detectBank succeed.
                                String cardOrgId = strClean.substring(0, 6);
                                detectBank(cardOrgId, editCardNumber);
                            }

                        }
                    } catch (Exception ignored) {
                    }
                    // Returning false leaves the click to normal menu handling as well.
                    return false;
                }
            });

        menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    try {
                        // digits is emptied before the text, so the watcher run by setText
                        // rebuilds an empty string; in the other order it would rebuild the old
                        // number.
                        digits.clear();
                        editCardNumber.setText("");
                    } catch (Exception ignored) {
                    }

                    return false;
                }
            });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window features are set here because requestFeature has to be called before the dialog's
        // content is added, which happens after onCreateView returns.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        }
        return inflater.inflate(R.layout.fragment_inser_or_select_card, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With cancel disabled, back presses and outside taps do nothing; the dialog closes only
        // through the cancel button, a valid OK or a saved-card tap.
        getDialog().setCancelable(false);
        android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
        int dhight = metrics.heightPixels;
        float rheight = metrics.density;
        int dWidth = metrics.widthPixels;
        // The integer arithmetic runs before rounding: on a 1080 by 1920 screen the window becomes
        // 972 wide and 1344 tall, that is 90% and 70% of the screen.
        float height = Math.round((dhight * 70 / 100));
        float width = Math.round((metrics.widthPixels * 90 / 100));

        getDialog().getWindow().setLayout((int) width, (int) height);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Typeface typeLight = Typeface.createFromAsset(getActivity().getAssets(), "irsans.ttf");
        editCardNumber = view.findViewById(R.id.editCardNumber);
        recyclerView = view.findViewById(R.id.recyclerView);
        TextView textViewInstructions = view.findViewById(R.id.textNoCardFound);
        Button btnCansel = (Button) view.findViewById(R.id.qr_detail_btn_cancel);
        Button botOk = view.findViewById(R.id.qr_detail_btn_ok);

        // Prefill runs before the text watcher is registered, so this setText shows cardNo_Owner
        // exactly as passed, and digits is filled here directly instead of through the watcher.
        if (cardNo_Owner != null && !cardNo_Owner.isEmpty() ) {
            // Dashes are removed so that digits gets one entry per digit, e.g. 1234-5678-9012-3456
            // yields 16 entries.
            String cardNoFormated=cardNo_Owner.replaceAll("-","");
            digits.clear();
            for (int i = 0; i < cardNoFormated.length(); i++) {
                digits.add("" + cardNoFormated.charAt(i));
            }

            Drawable imClose = getResources().getDrawable(R.drawable.ic_help_close);
            imClose.setBounds(0, 0, 20, 20);
            // Any earlier drawable is removed before detectBank, which sets a logo only for a
            // known prefix.
            editCardNumber.setCompoundDrawables(null, null, null, null);



                    editCardNumber.setText(cardNo_Owner);
                    // The first six characters after dash removal form the bank prefix; a starting
                    // number with fewer than six characters makes substring throw here.
                    detectBank(DigitConverter.toLatinDigits(cardNoFormated.substring(0, 6)), editCardNumber);

            editCardNumber.requestFocus();
        }

        btnCansel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the listener, so the caller gets no result.
                getDialog().dismiss();
            }
        });
        // A long press on the field then opens the paste and clear menu built in
        // onCreateContextMenu.
        registerForContextMenu(editCardNumber);



        // Only code, title, subtitle and description are copied from each record into the
        // ParcelItem that may later go to the listener.
        UserCards = new ArrayList<>();
        resData =  AppController.getService().getCards();
        for (RecordItem item:resData){
            ParcelItem obj = new ParcelItem();
            obj.setCode(item.getCode());
            obj.setTitle(item.getTitle());
            obj.setSubtitle(item.getSubtitle());
            obj.setDescription(item.getDescription());

            UserCards.add(obj);
        }

        // The no-card message is shown when the service returned no cards, and hidden otherwise.
        if (UserCards == null || UserCards.size()==0) {
            textViewInstructions.setVisibility(View.VISIBLE);
        } else {
            textViewInstructions.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passing this as the listener routes row taps to onCardClick with the row position.
        RecyclerView.Adapter<CardListAdapter.CardViewHolder> adapter = new CardListAdapter(getActivity(), UserCards, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        botOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an invalid number nothing else happens; validateCardNumber has already set
                // the error on the field.
                if (validateCardNumber(editCardNumber)) {

                    // Only the digits become Latin; the dashes stay, so the title becomes e.g.
                    // 1234-5678-9012-3456.
                    String cardNoFormated = DigitConverter.toLatinDigits(editCardNumber.getText().toString());
                    try {
                        if(card==null){
                            card=new ParcelItem();
                        }
                        card.setTitle(cardNoFormated);

                        onCardNoGet.onCardSelected(card,requestCode);
                        // Dismissal comes only after the listener returns; an exception from the
                        // listener is caught and leaves the dialog open.
                        getDialog().dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                    }

                }
            }
        });

        // Registered last, after prefill; it keeps digits in step with each edit and rewrites the
        // field from digits afterwards.
        editCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // map the cursor position in the formatted text back to the digit index
                if (before == 1) {
                    switch (start) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            digits.remove(start);
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            digits.remove(start - 1);
                            break;
                        // Positions 10 to 13 hold digits 8 to 11 behind two dashes; the dash at 9
                        // maps to digit 7.
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            digits.remove(start - 2);
                            break;
                        // Positions 15 to 18 hold digits 12 to 15 behind three dashes; the dash at
                        // 14 maps to digit 11.
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                            digits.remove(start -3);
                            break;
                        // Cases from 19 up cover text longer than a full 16-digit number, whose
                        // last digit sits at position 18.
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                            digits.remove(start - 4);
                            break;
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                            digits.remove(start - 5);
                            break;
                        // Position 8 lands here and holds digit 7, which start - 1 gives;
                        // positions past 26 use the same offset.
                        default:
                            digits.remove(start - 1);
                            break;
                    }
                } else if (count == 1) {
                    digits.add(charSequence.charAt(start) + "");
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // The watcher is detached while the field is rewritten; otherwise setText would
                // call it again and the rewrite would feed back into digits.
                editCardNumber.removeTextChangedListener(this);
                String formated = "";
                for (int i = 0; i < digits.size(); i++) {
                    // A dash follows the 4th, 8th and 12th digits, when the text reaches 4, 9 and
                    // 14 characters, so 16 digits make 19 characters and a 17th digit is written
                    // after one more dash. For 12345 the result is 1234-5, and 1234 gives 1234-
                    // with a trailing dash.
                    if (formated.length() != 19) {
                        formated += DigitConverter.toLocalDigits(digits.get(i));
                    } else {
                        formated += "-" + DigitConverter.toLocalDigits(digits.get(i));
                    }
                    if (formated.length() == 4 || formated.length() == 9 || formated.length() == 14) {
                        formated += "-";
                    }
                }

                editCardNumber.setText(formated);
                // The cursor goes to the end, since digits only grows at its end.
                editCardNumber.setSelection(editCardNumber.getText().length());

                // detectBank strips dashes and matches the whole string, so only text holding
                // exactly six digits can match: 1234-5 has five and cannot, 1234-56 can. After a
                // match bankLogoShown stays true, so later digits no longer reach detectBank,
                // whose default branch would clear the logo.
                if (editable.length() >= 6) {
                    if (bankLogoShown != true) {
                        detectBank(DigitConverter.toLatinDigits(editable.toString()), editCardNumber);
                    }
                } else if (editable.length() == 0) {
                    bankLogoShown = false;
                    editCardNumber.setCompoundDrawables(null, null, null, null);

                } else {
                    bankLogoShown = false;
                    editCardNumber.setCompoundDrawables(null, null, null, null);
                }
                // At 19 characters, a full 16-digit number with its three dashes, the soft
                // keyboard is hidden.
                if (editable.length() == 19) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                }
                editCardNumber.addTextChangedListener(this);
            }
        });

    }

    /**
     * The arguments bundle is empty; listener, request code and starting number are not stored in
     * it, so configure must follow.
     */
    public static InsertOrSelectCardDialog newInstance() {
        InsertOrSelectCardDialog frag = new InsertOrSelectCardDialog();

        Bundle args = new Bundle();
        frag.setArguments(args);

        return frag;
    }

    /**
     * Must run before the dialog is shown: onViewCreated reads cardNo_Owner, and every result goes
     * to the listener.
     */
    public void configure(int requestCode, String cardNo_Owner,CardSelectionListener listener) {
        this.onCardNoGet = listener;
        this.requestCode = requestCode;
        this.cardNo_Owner = cardNo_Owner;
    }




    /**
     * Returns true only when InputValidators accepts the number, and sets or clears the field's
     * error to match; findError ends true only in that valid case. Dashes are removed and digits
     * made Latin first, so 1234-5678-9012-3456 is checked as 16 digits, and any length other than
     * 16 or 19 fails at once.
     */
    private boolean validateCardNumber(EditText etCardNo) {

        boolean findError = false;
        String cardNo = DigitConverter.toLatinDigits(etCardNo.getText().toString()).replace("-", "");
        if (!cardNo.equals("") && (cardNo.length() == 16 || cardNo.length() == 19)) {

            if (!InputValidators.isValidCardNumber( cardNo)) {
                etCardNo.setError("شماره کارت نامعتبر است");
            } else {
                etCardNo.setError(null);
                findError = true;
            }

        } else {
            etCardNo.setError("شماره کارت باید 16 رقم باشد");

        }
        return findError;
    }

    /**
     * Matches the dash-free, Latin-digit string as a whole against known six-digit prefixes, so it
     * finds a bank only when given exactly six digits. Each logo case sets 50 by 50 bounds first,
     * because setCompoundDrawables draws with the drawable's own bounds, then puts the logo at the
     * start of etOrg and sets bankLogoShown. Returns the name for the matched case and a fallback
     * label otherwise.
     */
    private String detectBank(String cardnumber, EditText etOrg) {
        //pic origin setup
        String origin = "";
        cardnumber = DigitConverter.toLatinDigits(cardnumber);


        switch (cardnumber.replace("-", "")) {
            case "603799":

                Drawable imageMellat = getResources().getDrawable(R.mipmap.b_meli_logo);
                imageMellat.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imageMellat, null, null, null);
                bankLogoShown = true;
                origin = "ملی ایران";
                break;
            case "627648":
            case "207177":
                Drawable imageTExp = getResources().getDrawable(R.mipmap.to_saderat_logo);
                imageTExp.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imageTExp, null, null, null);
                bankLogoShown = true;
                origin = "توسعه صادرات ایران";
                break;
            case "627353":
                Drawable imageTejarat = getResources().getDrawable(R.mipmap.tejarat_logo);
                imageTejarat.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imageTejarat, null, null, null);
                bankLogoShown = true;
                origin = "تجارت";
                break;
            case "589463":
                Drawable imageRefah = getResources().getDrawable(R.mipmap.refah_logo);
                imageRefah.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imageRefah, null, null, null);
                bankLogoShown = true;
                origin = "رفاه کارگران";
                break;
            // This prefix clears the drawable yet still sets bankLogoShown, so later typing does
            // not look it up again.
            case "628157":
                etOrg.setCompoundDrawables(null, null, null, null);
                bankLogoShown = true;
                origin = "موسسه اعتباری توسعه";
                break;
            case "627412":
                Drawable imageEG = getResources().getDrawable(R.mipmap.egh_n_logo);
                imageEG.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imageEG, null, null, null);
                bankLogoShown = true;
                origin = "اقتصاد نوین";
                break;
            case "502229":
            case "639347":

                Drawable imagePasargad = getResources().getDrawable(R.mipmap.pasargad_logo);
                imagePasargad.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imagePasargad, null, null, null);
                bankLogoShown = true;
                origin = "پاسارگاد";
                break;
            case "639346":
                Drawable imageSina = getResources().getDrawable(R.mipmap.sina_logo);
                imageSina.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imageSina, null, null, null);
                bankLogoShown = true;
                origin = "سینا";
                break;
            case "639607":

                Drawable imageSarmayeh = getResources().getDrawable(R.mipmap.sarmaye_logo);
                imageSarmayeh.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imageSarmayeh, null, null, null);
                bankLogoShown = true;
                origin = "سرمایه";
                break;
            case "606373":
                Drawable imagehmir = getResources().getDrawable(R.mipmap.mehr_q_logo);
                imagehmir.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imagehmir, null, null, null);
                bankLogoShown = true;
                origin = "قرض الحسنه مهر ایران";
                break;
            case "639599":
                Drawable imageQavamin = getResources().getDrawable(R.mipmap.qavamin_logo);
                imageQavamin.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imageQavamin, null, null, null);
                bankLogoShown = true;
                origin = "قوامین";
                break;
            case "639370":
                Drawable imageemh = getResources().getDrawable(R.mipmap.mehr_eghtsad);
                imageemh.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imageemh, null, null, null);
                bankLogoShown = true;
                origin = "مهر اقتصاد";
                break;

            case "636949":

                Drawable imagehekmat = getResources().getDrawable(R.mipmap.hekmat_ir_logo);
                imagehekmat.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imagehekmat, null, null, null);
                bankLogoShown = true;
                origin = "حکمت ایرانیان";
                break;
            case "622106":
            case "639194":
            case "627884":

                Drawable imagTinetQ = getResources().getDrawable(R.mipmap.parsian_logo);
                imagTinetQ.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imagTinetQ, null, null, null);
                bankLogoShown = true;
                origin = "پارسیان";
                break;
            case "627961":

                Drawable imagSanat = getResources().getDrawable(R.mipmap.sanat_m_logo);
                imagSanat.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imagSanat, null, null, null);
                bankLogoShown = true;
                origin = "صنعت و معدن";
                break;
            case "603769":

                Drawable imagesaderat = getResources().getDrawable(R.mipmap.saderat_logo);
                imagesaderat.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imagesaderat, null, null, null);
                bankLogoShown = true;
                origin = "صادرات ایران";
                break;
            case "627760":

                Drawable imgpost = getResources().getDrawable(R.mipmap.postbank_logo);
                imgpost.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imgpost, null, null, null);
                bankLogoShown = true;
                origin = "پست بانک ایران";
                break;
            case "505416":

                Drawable imgGardeshgary = getResources().getDrawable(R.mipmap.gardeshgari_logo);
                imgGardeshgary.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imgGardeshgary, null, null, null);
                bankLogoShown = true;
                origin = "گردشگری";
                break;
            case "589210":

                Drawable imgSepahG = getResources().getDrawable(R.mipmap.sepah_logo);
                imgSepahG.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imgSepahG, null, null, null);
                bankLogoShown = true;
                origin = "سپه";
                break;
            case "610433":
            case "991975":
                Drawable imgMelat = getResources().getDrawable(R.mipmap.melat_logo);
                imgMelat.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imgMelat, null, null, null);
                bankLogoShown = true;
                origin = "ملت";
                break;
            case "636795":
                Drawable imgMarkazi = getResources().getDrawable(R.mipmap.markazi_logo);
                imgMarkazi.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imgMarkazi, null, null, null);
                bankLogoShown = true;
                origin = "مرکزی";
                break;


            case "627488":
            case "502910":
                Drawable imgkaracfrin = getResources().getDrawable(R.mipmap.karafrin_logo);
                imgkaracfrin.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imgkaracfrin, null, null, null);
                bankLogoShown = true;
                origin = "کارآفرین";
                break;
            // Only the name is set here, with no logo and no bankLogoShown, so later changes of
            // six or more characters keep calling detectBank.
            case "502938":
                origin = "دی";
                break;

            case "505785":

                Drawable imgIranZamin = getResources().getDrawable(R.mipmap.iranz_logo);
                imgIranZamin.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imgIranZamin, null, null, null);
                bankLogoShown = true;
                origin = "ایران زمین";
                break;
            case "628023":
                Drawable imgmaskan = getResources().getDrawable(R.mipmap.maskan_logo);
                imgmaskan.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imgmaskan, null, null, null);
                bankLogoShown = true;
                origin = "مسکن";
                break;
            case "621986":


                Drawable imgSaman = getResources().getDrawable(R.mipmap.saman_logo);
                imgSaman.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imgSaman, null, null, null);
                bankLogoShown = true;
                origin = "سامان";
                break;
            case "502806":


                Drawable imgShahr = getResources().getDrawable(R.mipmap.shahr_logo);
                imgShahr.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imgShahr, null, null, null);
                bankLogoShown = true;
                origin = "شهر";
                break;
            case "502908":


                Drawable imgT_t = getResources().getDrawable(R.mipmap.totavon_logo);
                imgT_t.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imgT_t, null, null, null);
                bankLogoShown = true;
                origin = "توسعه تعاون";
                break;
            case "505801":


                Drawable imgK = getResources().getDrawable(R.mipmap.m_kosar_logo);
                imgK.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imgK, null, null, null);
                bankLogoShown = true;
                origin = "موسسه اعتباری کوثر";
                break;
            case "504706":
                Drawable imgShar = getResources().getDrawable(R.mipmap.shahr_logo);
                imgShar.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imgShar, null, null, null);
                bankLogoShown = true;
                origin = "شهر";
                break;
            case "639217":
                Drawable imgKeshaverzi = getResources().getDrawable(R.mipmap.keshavarzi_logo);
                imgKeshaverzi.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imgKeshaverzi, null, null, null);
                bankLogoShown = true;
                origin = "کشاورزی";
                break;
            case "636214":
                Drawable imageAyandeh = getResources().getDrawable(R.mipmap.ayande_logo);
                imageAyandeh.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imageAyandeh, null, null, null);
                bankLogoShown = true;
                origin = "آینده";
                break;
            case "627381":
                Drawable imageAnsar = getResources().getDrawable(R.drawable.ic_ansar_bank);
                imageAnsar.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imageAnsar, null, null, null);
                bankLogoShown = true;
                origin = "انصار";
                break;
            case "603770":
                Drawable imgkeshavarzy = getResources().getDrawable(R.mipmap.keshavarzi_logo);
                imgkeshavarzy.setBounds(0, 0, 50, 50);
                etOrg.setCompoundDrawables(imgkeshavarzy, null, null, null);
                bankLogoShown = true;
                origin = "کشاورزی";
                break;
            // Unknown prefixes, and any string that is not exactly six digits, clear the drawable
            // but leave bankLogoShown unchanged.
            default:
                etOrg.setCompoundDrawables(null, null, null, null);
                origin = "بانک نامشخص";
                break;
        }

        return origin;
    }

    /**
     * Sends the saved card as it is, without validateCardNumber, and closes; rowPosition indexes
     * UserCards, which follows the adapter's order.
     */
    @Override
    public void onCardClick(int rowPosition) {
        card = UserCards.get(rowPosition);
        onCardNoGet.onCardSelected(card, requestCode);
        getDialog().dismiss();
    }
}
