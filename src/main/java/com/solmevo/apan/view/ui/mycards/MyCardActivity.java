/*
 * Manages a screen that lists saved bank cards and opens a dialog to add or edit one. onStart
 * loads the cards from AppController's service into a RecyclerView through CardAdapter, and the
 * adapter calls back onEditClick and onDeleteClick with a list position. showCardDialog(-1),
 * reached from the floating button, adds a card; a real position edits that card. In the dialog
 * the card-number field is rebuilt from cardDigits on every change, shown as Persian digits in
 * groups of four with dashes, and its first six digits choose a bank logo. The OK button checks
 * the number, month and year, rejects duplicates, saves, and reloads the list.
 */
package com.solmevo.apan.view.ui.mycards;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.mapper.EntityMapper;
import app.main.core.feature.item.ParcelItem;
import app.main.core.feature.item.RecordItem;
import app.card.adapter.CardAdapter;

import com.solmevo.apan.R;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.infrastracture.validation.InputValidators;
import com.solmevo.apan.view.AppController;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the CardAdapter.CardActionListener, so each adapter it builds reports
 * edit and delete taps back here by list position.
 */
public class MyCardActivity extends AppCompatActivity implements CardAdapter.CardActionListener {

    private FloatingActionButton addCardButton;
    private RecyclerView recyclerView;
    /**
     * The list last read from the service. Positions passed to onEditClick and onDeleteClick index
     * into it, so it is replaced together with the adapter every time the stored cards change.
     */
    private List<RecordItem> cards;
    /**
     * Holds whichever dialog was shown most recently, card or delete confirmation. Every dismiss
     * call in this class acts on this field.
     */
    private AlertDialog dialog ;
    private Button okButton;
    private Button cancelButton;
    /**
     * Set once a bank has been matched from the first six digits, so the lookup is not repeated
     * while the field keeps that length. It is cleared whenever the length changes.
     */
    private boolean bankLogoShown = false;
    /**
     * The digits typed so far, one string per digit, in order and without dashes. The card-number
     * watcher treats this list, not the field's text, as the real value and rebuilds the text from
     * it.
     */
    private ArrayList<String> cardDigits = new ArrayList<>();
    /**
     * The dashed card number as it was first shown in an edit dialog. On save it is compared with
     * the field so that an unchanged number is not reported as its own duplicate.
     */
    private String originalCardNumber;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() runs after the default back handling, so this screen is closed when back is
        // pressed.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the slide-in-right and slide-out-right animations as this activity opens.
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
        setContentView(R.layout.my_cards_layout);
        // Called with the activity and 0 before any views are looked up.
        SessionHelper.logout(this,0);
        // Must run before onStart and onResume, which use recyclerView and addCardButton.
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached again on every resume; each call replaces the previous listener, so there is
        // still only one.
        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 tells showCardDialog to open an empty dialog for a new card rather than load
                // an existing one.
                showCardDialog(-1);
            }
        });



    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so cards added or deleted elsewhere appear
        // when the user comes back.
        cards = AppController.getService().getCards();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The third argument is always 0 in this class, and the activity is passed both as the
        // context and as the action listener.
        CardAdapter adapter = new CardAdapter(this,cards,0, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    private void initViews()
    {

        recyclerView = findViewById(R.id.cardRecyclerView);
        addCardButton = findViewById(R.id.addCardFab);

    }
    /**
     * Builds and shows the add/edit dialog. A position of -1 means a new card; any other value
     * must be a valid index into cards and preloads that card. All listeners are wired here, and
     * they share cardDigits, bankLogoShown and originalCardNumber with the rest of the class.
     */
    private void showCardDialog(int position){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.card_update_insert_dialog_layout, null);
        // Clears digits left over from an earlier dialog so the new one starts empty, or holds
        // only the digits of the card being edited.
        cardDigits.clear();

        cancelButton = v.findViewById(R.id.btnCancel);
        final EditText editCardNumber = v.findViewById(R.id.editCardNumber);
        final EditText editExpMonth = v.findViewById(R.id.editExpMonth);
        final EditText editExpYear = v.findViewById(R.id.editExpYear);
        editExpMonth.addTextChangedListener(new TextWatcher() {
            // The last text this watcher wrote itself. When the new text equals it, the field was
            // just rewritten by this watcher and nothing more is done.
            String previousString = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The listener is taken off before setText and put back at the end. Otherwise
                    // rewriting the text would call afterTextChanged again and loop.
                    editExpMonth.removeTextChangedListener(this);
                    if (!(editExpMonth.getText().toString().trim().equals(""))) {
                        if (!(s.toString().equals(previousString))) {
                            String str = s.toString();
                            // Turns ASCII digits into Persian digits. For example, typing "1" then
                            // "2" ends with the field showing the two Persian digits for one and
                            // two, with the cursor after them.
                            str = TextFormatter.toPersianNumbers(str);
                            previousString = str;
                            editExpMonth.setText(str);
                            editExpMonth.setSelection(str.length());
                        }

                    }
                    // Two characters make a full month, so focus jumps to the year field without
                    // the user tapping it.
                    if (s.length() == 2) {
                        editExpYear.requestFocus();

                    }
                    editExpMonth.addTextChangedListener(this);
                } catch (Exception ex) {

                    // Any failure while rewriting is sent to the error log with the session token
                    // and a fixed label, and is not shown to the user.
                    ServerRequests.sendErrorLog(MyCardActivity.this, AppController.getPreferences().getTokenId(), ex, getClass().getName()
                            , "editPhoneNumber.addTextChangedListener btnLogin.post");

                }


            }
        });
        editExpYear.addTextChangedListener(new TextWatcher() {
            // The same rewrite guard as the month watcher, but the year field does not move focus
            // afterward.
            String previousString = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    editExpYear.removeTextChangedListener(this);
                    if (!(editExpYear.getText().toString().trim().equals(""))) {
                        if (!(s.toString().equals(previousString))) {
                            String str = s.toString();
                            str = TextFormatter.toPersianNumbers(str);
                            previousString = str;
                            editExpYear.setText(str);
                            editExpYear.setSelection(str.length());
                        }

                    }
                    editExpYear.addTextChangedListener(this);
                } catch (Exception ex) {

                    ServerRequests.sendErrorLog(MyCardActivity.this, AppController.getPreferences().getTokenId(), ex, getClass().getName()
                            , "editPhoneNumber.addTextChangedListener btnLogin.post");

                }

            }
        });
        // Edit mode: the stored title is the dashed card number, the description the month and the
        // subtitle the year.
        if (position != -1) {
            String cardNumber = cards.get(position).getTitle();
            cardNumber = cardNumber.replace("-", "");
            // These watchers are already attached, so the stored month and year pass through them
            // and are shown in Persian digits.
            editExpMonth.setText(cards.get(position).getDescription());
            editExpYear.setText(cards.get(position).getSubtitle());
            // Seeds cardDigits with one entry per character of the number after dashes are
            // removed, for example 16 entries for "1234-5678-9012-3456".
            for(int i=0; i<cardNumber.length();  i++)
            {
                cardDigits.add(""+cardNumber.charAt(i));

            }
            // This setText runs before the card-number watcher is attached below, so the preloaded
            // digits are not added to cardDigits a second time.
            editCardNumber.setText(cards.get(position).getTitle());
            editCardNumber.setSelection(editCardNumber.length());
            // Captured after setText so it matches exactly the text that would be compared when
            // saving.
            originalCardNumber = editCardNumber.getText().toString();



        }
        // Clears any logo or close icon set by the layout, so an icon only appears once a bank has
        // been matched.
        editCardNumber.setCompoundDrawables(null,null,null,null);

        editCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Keeps cardDigits in step with single-character edits. A deletion of one character
            // removes the matching digit, and a single inserted character is added to the end of
            // the list.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
             // The dashed layout has separators at positions 4, 9, 14 and 19, so the digit index
             // is the position minus the number of dashes before it. For example, deleting
             // position 10 removes index 8. Deleting a dash itself, such as position 9, removes
             // the digit just before it (index 7).
             if(before==1){
                 // maps the position in the dashed text to the index in cardDigits
                 switch (start)
                 {
                     case 0:
                     case 1:
                     case 2:
                     case 3:
                         cardDigits.remove(start);
                         break;
                     case 4:
                     case 5:
                     case 6:
                     case 7:
                         cardDigits.remove(start-1);

                         break;
                     case 9:
                     case 10:
                     case 11:
                     case 12:
                     case 13:
                         cardDigits.remove(start-2);

                         break;
                     case 14:
                     case 15:
                     case 16:
                     case 17:
                     case 18:
                         cardDigits.remove(start-3);

                         break;
                     case 19:
                     case 20:
                     case 21:
                     case 22:
                         cardDigits.remove(start-4);

                         break;
                     case 23:
                     case 24:
                     case 25:
                     case 26:
                         cardDigits.remove(start-5);

                         break;
                         default:
                             // Reached for position 8 and anything beyond the listed cases; it
                             // subtracts one, just as the 4–7 group does.
                             cardDigits.remove(start-1);
                 }

             }
             else if(count==1){
                // Only the character at start is read, and it is added at the end of cardDigits.
                // afterTextChanged always puts the cursor at the end, so typing normally happens
                // there.
                cardDigits.add(""+s.charAt(start));
             }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detached while the field is rewritten from cardDigits, so that setText does not
                // start this watcher again.
                editCardNumber.removeTextChangedListener(this);


                // Rebuilds the display from cardDigits. A dash follows the 4th, 8th and 12th
                // digits, giving "1234-5678-9012-3456" (19 characters) for 16 digits. Each digit
                // after that gets its own dash in front, so 19 digits become
                // "1234-5678-9012-3456-789" (23 characters).
                String str="";
                for(int i=0; i<cardDigits.size();i++){
                    if(str.length()!=19){
                        str+= toPersianDigits(cardDigits.get(i));
                    }
                    else {
                        str+= "-"+toPersianDigits(cardDigits.get(i));
                    }
                    if(str.length() == 4 || str.length() == 9 || str.length() == 14){
                        str+="-";

                    }
                }

                editCardNumber.setText(str);
                editCardNumber.setSelection(editCardNumber.getText().length());
               // s is the text the user's edit produced. Seven characters means four digits, a
               // dash and two more digits, which is the first six digits that showBankLogo looks
               // up. Because the flag is checked first, the lookup runs once per time the field
               // reaches that length.
               if(s.length()==7){
                   if(!bankLogoShown)
                     showBankLogo(toLatinDigits(s.toString()),editCardNumber);
               }
               else if(s.length()==0){
                   // An empty field drops both the logo and the close icon and allows a fresh
                   // lookup.
                   bankLogoShown = false;
                   editCardNumber.setCompoundDrawables(null,null,null,null);
               }
               else {
                   // Any other length re-arms the lookup but leaves the current icons in place.
                   bankLogoShown = false;
               }
               // Nineteen characters is a full 16-digit number in dashed form, so focus moves on
               // to the expiry month.
               if(s.length()==19)
                   editExpMonth.requestFocus();
                // Reattached last, after every setText and setSelection above.
                editCardNumber.addTextChangedListener(this);


            }
        });
        // A press whose screen x-coordinate is at or past the field's right edge, where the close
        // icon sits, empties both cardDigits and the text. Returning true consumes that press;
        // other touches fall through to normal editing.
        editCardNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (editCardNumber.getRight())) {
                        cardDigits.clear();
                        // The card-number watcher is still attached here. An empty cardDigits
                        // makes it rebuild an empty string and remove the icons.
                        editCardNumber.setText("");

                        return true;
                    }
                }

                return false;

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        okButton = v.findViewById(R.id.btnOk);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Persian digits are turned back into ASCII and the dashes removed, so the checks
                // below see plain digits. For example, the 19-character dashed form of a 16-digit
                // number becomes 16 digits.
                String isCorrect = TextFormatter.toEnglishNumbers(editCardNumber.getText().toString()).replace("-","");

                // Precedence makes this "empty, or neither 16 nor 19 digits". So only 16- and
                // 19-digit numbers go on to InputValidators.isValidCardNumber.
                if (isCorrect.equals("") || (!(isCorrect.length() == 16)) && !(isCorrect.length() == 19)) {
                    editCardNumber.setError("شماره کارت باید 16 رقم باشد");
                } else if (!(InputValidators.isValidCardNumber(isCorrect))) {
                    editCardNumber.setError("شماره کارت نامعتبر است");
                }

                else {
                    editCardNumber.setError(null);
                    // Only the length is checked here. The month must be at least two characters
                    // after trimming, and the value is then parsed from the ASCII form of the
                    // untrimmed text.
                    if (!(editExpMonth.getText().toString().trim().equals("")) && editExpMonth.getText().toString().trim().length() >= 2) {
                        // Accepts 1 through 12 after parsing. For example, "00" parses to 0 and
                        // "13" to 13, and both get the month error.
                        if (Integer.parseInt(TextFormatter.toEnglishNumbers(editExpMonth.getText().toString())) > 12 || Integer.parseInt(TextFormatter.toEnglishNumbers(editExpMonth.getText().toString())) < 1) {
                            editExpMonth.setError("ماه باید دو رقمی و بین 01 تا 12 باشد");
                        } else if ((!(editExpYear.getText().toString().trim().equals("")) && editExpYear.getText().toString().trim().length() >= 2)) {
                            // The card is stored with the dashed Persian-digit number as its title
                            // and the month and year in Persian digits. EntityMapper turns this
                            // parcel into the RecordItem that the service saves.
                            ParcelItem cardParcelItem = new ParcelItem();
                            cardParcelItem.setTitle(editCardNumber.getText().toString());
                            cardParcelItem.setDescription(TextFormatter.toPersianNumbers(editExpMonth.getText().toString()));
                            cardParcelItem.setSubtitle(TextFormatter.toPersianNumbers(editExpYear.getText().toString()));
                            RecordItem card = EntityMapper.toSavedDestination(cardParcelItem);
                          if(position == -1){
                             // A new card is refused if the service already finds one with the
                             // same title, that is, the same dashed number. The dialog stays open
                             // with an error on the field.
                             if ( AppController.getService().findCardByNumber(card.getTitle()) !=null) {
                                editCardNumber.setError("کارتی با این شماره قبلا ثبت شده است");
                                return;
                             } else {
                                AppController.getService().saveCard(card);
                                editCardNumber.setError(null);
                              }
                          }
                          else {
                              // Carries over the code of the card being edited onto the new
                              // record.
                              card.setCode(cards.get(position).getCode());
                              RecordItem existCard = null;
                              // The duplicate lookup is skipped when the number has not changed.
                              // Otherwise the card being edited would match itself and could never
                              // be saved.
                              if(!originalCardNumber.equals(editCardNumber.getText().toString())){

                                 existCard = AppController.getService().findCardByNumber(card.getTitle());

                              }
                              if ( existCard !=null) {
                                  editCardNumber.setError("کارتی با این شماره قبلا ثبت شده است");
                                  return;
                              } else {
                                  AppController.getService().saveCard(card);
                                  editCardNumber.setError(null);
                              }
                          }
                            // Reloads the list and builds a new adapter so that positions in cards
                            // line up with what is shown before the dialog closes.
                            cards = AppController.getService().getCards();

                            CardAdapter adapter = new CardAdapter(MyCardActivity.this,cards,0, MyCardActivity.this);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();

                        } else {
                            editExpYear.setError("سال باید دو رقمی باشد");
                        }
                    } else {
                        editExpMonth.setError("ماه باید دو رقمی و بین 01 تا 12 باشد");
                    }

                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(v);
        dialog = builder.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }

    /**
     * Replaces each ASCII digit 0–9 with the matching Persian digit and leaves every other
     * character as it is; "12-3" becomes the Persian "12" followed by "-3" in Persian. A null
     * argument makes replace throw, which is caught here, and null is returned.
     */
    public static String toPersianDigits(String text)
    {
        try {
            text = text.replace("1", "۱");
            text = text.replace("2", "۲");
            text = text.replace("3", "۳");
            text = text.replace("4", "۴");
            text = text.replace("5", "۵");
            text = text.replace("6", "۶");
            text = text.replace("7", "۷");
            text = text.replace("8", "۸");
            text = text.replace("9", "۹");
            text = text.replace("0", "۰");


        } catch (Exception e) {
            return null;
        }

        return text;
    }
    /**
     * The reverse of toPersianDigits: each Persian digit becomes its ASCII digit and other
     * characters stay. Unlike toPersianDigits, nothing is caught, so a null argument throws.
     */
    public static String toLatinDigits(String s)
    {
        s = s.replace("۱", "1");
        s = s.replace("۲", "2");
        s = s.replace("۳", "3");
        s = s.replace("۴", "4");
        s = s.replace("۵", "5");
        s = s.replace("۶", "6");
        s = s.replace("۷", "7");
        s = s.replace("۸", "8");
        s = s.replace("۹", "9");
        s = s.replace("۰", "0");

        return s;
    }


    @Override
    public void onDeleteClick(final int position) {
            try {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View v = inflater.inflate(R.layout.dialog_yes_no_layout, null);
                // In this layout the view with id btnRetry is used as "yes" and the one with id
                // addFilter as "no".
                final TextView btnYes = v.findViewById(R.id.btnRetry);
                final TextView btnNo = v.findViewById(R.id.addFilter);
                TextView txtAnnounce = v.findViewById(R.id.text);
                txtAnnounce.setText("ایا مایل به حذف این کارت هستید؟");
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The card is looked up by position in the current list, so cards must
                        // still match the adapter that reported the tap.
                        AppController.getService().deleteCard(cards.get(position));
                        cards = AppController.getService().getCards();
                        recyclerView.setLayoutManager(new LinearLayoutManager(MyCardActivity.this));
                        CardAdapter adapter = new CardAdapter(MyCardActivity.this,cards,0,MyCardActivity.this);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Clears digits left in cardDigits, so a later add dialog does not start
                        // with them.
                        cardDigits.clear();
                        dialog.dismiss();

                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                builder.setView(v);
                dialog = builder.show();
            } catch (Exception e) {
                // Any failure while building the confirmation dialog is sent to the error log with
                // the session token, and no dialog is shown.
                ServerRequests.sendErrorLog(MyCardActivity.this, AppController.getPreferences().getTokenId(), e, MyCardActivity.class.getName()
                        , "onDelCardClickListener");

            }


    }

    @Override
    public void onEditClick(int position) {

        showCardDialog(position);

    }

    /**
     * Looks up the first six digits in s, with dashes removed, and sets the field's compound
     * drawables to match. A known bank gets its logo at 65×65 on the left and a 20×20 close icon
     * on the right. The method returns a Persian bank name, or a fallback name when nothing
     * matches.
     */
    private String showBankLogo(String s, EditText editCardNumber){
        Drawable close = getResources().getDrawable(R.drawable.ic_help_close);
        close.setBounds(0, 0, 20, 20);
        // -1 falls to the default branch when the prefix matches no case below.
        int index = -1;
        s = s.replace("-","");

        // the first six digits of the card identify the issuing bank
        switch (s){
            case "207177":
                index = 12;
                break;
            case "502229":
                index = 7;
                break;
            case "502806":
                index = 20;
                break;
            case "502908":
                index = 10;
                break;
            case "502910":
                index = 27;
                break;
            case "502938":
                index = 14;
                break;
            case "504706":
                index = 21;
                break;
            case "505416":
                index = 30;
                break;
            case "505785":
                index = 2;
                break;
            case "505801":
                index = 39;
                break;
            case "589210":
                index = 17;
                break;
            case "589463":
                index = 15;
                break;
            case "603769":
                index = 22;
                break;
            case "603770":
                index = 28;
                break;
            case "603799":
                index = 35;
                break;
            case "606373":
                index = 24;
                break;
            case "610433":
                index = 33;
                break;
            case "621986":
                index = 16;
                break;
            case "622106":
                index = 3;
                break;
            case "627353":
                index = 9;
                break;
            case "627381":
                index = 1;
                break;
            case "627412":
                index = 0;
                break;
            case "627488":
                index = 26;
                break;
            case "627648":
                index = 11;
                break;
            case "627760":
                index = 37;
                break;
            case "627884":
                index = 5;
                break;
            case "627961":
                index = 23;
                break;
            case "628023":
                index = 32;
                break;
            case "628157":
                index = 38;
                break;
            case "636214":
                index = 8;
                break;
            case "636795":
                index = 31;
                break;
            case "636949":
                index = 13;
                break;
            case "639194":
                index = 4;
                break;
            case "639217":
                index = 29;
                break;
            case "639346":
                index = 19;
                break;
            case "639347":
                index = 6;
                break;
            case "639370":
                index = 36;
                break;
            case "639599":
                index = 25;
                break;
            case "639607":
                index = 18;
                break;
            case "991975":
                index = 34;
                break;
        }
        String bankName;
        // Every case that sets a logo also sets bankLogoShown. Index 14 only sets a name and
        // leaves the field's icons and the flag as they were.
        switch (index){
            case 0:
                Drawable img = getResources().getDrawable(R.mipmap.egh_n_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "اقتصاد نوین";
                bankLogoShown = true;
                break;
            case 1:
                img = getResources().getDrawable(R.drawable.ic_ansar_bank);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "انصار";
                bankLogoShown = true;
                break;
            case 2:
                img = getResources().getDrawable(R.mipmap.iranz_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "ایران زمین";
                bankLogoShown = true;
                break;
            case 3:
            case 4:
            case 5:
                img = getResources().getDrawable(R.mipmap.parsian_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "پارسیان";
                bankLogoShown = true;
                break;
            case 6:
            case 7:
                img = getResources().getDrawable(R.mipmap.pasargad_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "پاسارگاد";
                bankLogoShown = true;
                break;
            case 8:
                img = getResources().getDrawable(R.mipmap.ayande_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "آینده";
                bankLogoShown = true;
                break;
            case 9:
                img = getResources().getDrawable(R.mipmap.tejarat_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "تجارت";
                bankLogoShown = true;
                break;
            case 10:
                img = getResources().getDrawable(R.mipmap.totavon_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "توسعه تعاون";
                bankLogoShown = true;
                break;
            case 11:
            case 12:
                img = getResources().getDrawable(R.mipmap.to_saderat_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "توسعه صادرات ایران";
                bankLogoShown = true;
                break;
            case 13:
                img = getResources().getDrawable(R.mipmap.hekmat_ir_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "حکمت ایرانیان";
                bankLogoShown = true;
                break;
            case 14:
                bankName = "دی";
                break;
            case 15:
                img = getResources().getDrawable(R.mipmap.refah_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "رفاه کارگران";
                bankLogoShown = true;
                break;
            case 16:
                img = getResources().getDrawable(R.mipmap.saman_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "سامان";
                bankLogoShown = true;
                break;
            case 17:
                img = getResources().getDrawable(R.mipmap.sepah_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "سپه";
                bankLogoShown = true;
                break;
            case 18:
                img = getResources().getDrawable(R.mipmap.sarmaye_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "سرمایه";
                bankLogoShown = true;
                break;
            case 19:
                img = getResources().getDrawable(R.mipmap.sina_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "سینا";
                bankLogoShown = true;
                break;
            case 20:
            case 21:
                img = getResources().getDrawable(R.mipmap.shahr_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "شهر";
                bankLogoShown = true;
                break;
            case 22:
                img = getResources().getDrawable(R.mipmap.saderat_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "صادرات ایران";
                bankLogoShown = true;
                break;
            case 23:
                img = getResources().getDrawable(R.mipmap.sanat_m_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "صنعت و معدن";
                bankLogoShown = true;
                break;
            case 24:
                img = getResources().getDrawable(R.mipmap.mehr_q_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "قرض الحسنه مهر ایران";
                bankLogoShown = true;
                break;
            case 25:
                img = getResources().getDrawable(R.mipmap.qavamin_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "قوامین";
                bankLogoShown = true;
                break;
            case 26:
            case 27:
                img = getResources().getDrawable(R.mipmap.karafrin_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "کارآفرین";
                bankLogoShown = true;
                break;
            case 28:
            case 29:
                img = getResources().getDrawable(R.mipmap.keshavarzi_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "کشاورزی";
                bankLogoShown = true;
                break;
            case 30:
                img = getResources().getDrawable(R.mipmap.gardeshgari_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "گردشگری";
                bankLogoShown = true;
                break;
            case 31:
                img = getResources().getDrawable(R.mipmap.markazi_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "مرکزی";
                bankLogoShown = true;
                break;
            case 32:
                img = getResources().getDrawable(R.mipmap.maskan_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "مسکن";
                bankLogoShown = true;
                break;
            case 33:
            case 34:
                img = getResources().getDrawable(R.mipmap.melat_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "ملت";
                bankLogoShown = true;
                break;
            case 35:
                img = getResources().getDrawable(R.mipmap.b_meli_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "ملی ایران";
                bankLogoShown = true;
                break;
            case 36:
                img = getResources().getDrawable(R.mipmap.mehr_eghtsad);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "مهر اقتصاد";
                bankLogoShown = true;
                break;
            case 37:
                img = getResources().getDrawable(R.mipmap.postbank_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "پست بانک ایران";
                bankLogoShown = true;
                break;
            case 38:
                // This bank has no logo branch, so only the close icon is shown, but bankLogoShown
                // is still set.
                bankName = "موسسه اعتباری توسعه";
                editCardNumber.setCompoundDrawables(null,null,close,null);
                bankLogoShown = true;
                break;
            case 39:
                img = getResources().getDrawable(R.mipmap.m_kosar_logo);
                img.setBounds(0, 0, 65, 65);
                editCardNumber.setCompoundDrawables(img,null,close,null);
                bankName = "موسسه اعتباری کوثر";
                bankLogoShown = true;
                break;
            default:
                // An unmatched prefix shows only the close icon and leaves bankLogoShown false.
                // The lookup therefore runs again the next time the field reaches seven
                // characters.
                bankName = "بانک نامشخص";
                editCardNumber.setCompoundDrawables(null,null,close,null);
        }
        return bankName;
    }
}
