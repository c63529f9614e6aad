/*
 * Shows a list of cards as rows, each with a masked card number and a bank logo picked from the
 * number's leading digits. onCreateViewHolder inflates a row and CardViewHolder caches its text
 * and image views. onBindViewHolder then formats the title for display, strips dashes, cuts the
 * number to six characters, passes that through TextFormatter.bankCodeOf and hands the result to
 * applyBankLogo. applyBankLogo sets the matching drawable as the image background. Clicks on a row
 * go out through CardClickListener with the bound position. The Context given at construction is
 * used only to load logo drawables.
 */
package app.card.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.infrastracture.TextFormatter;
import app.main.core.feature.item.ParcelItem;

import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder> {
    /**
     * The list is kept by reference as passed in; getItemCount and onBindViewHolder both read it
     * directly, so it must hold at least as many entries as the adapter reports.
     */
    private List<ParcelItem> cards;
    /**
     * Used only by applyBankLogo to load logo drawables from resources.
     */
    private Context context;

    /**
     * Called from every row's click handler; it gets only the adapter position, not the item.
     */
    private CardClickListener listener;

    public CardListAdapter(Context context, List<ParcelItem> items,CardClickListener listener) {
        this.context = context;
        this.cards = items;
        this.listener = listener;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the layout params in the row layout are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_cards_for_use_layout, parent, false);
        CardViewHolder holder = new CardViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, final int position) {
        final ParcelItem item = this.cards.get(position);
        // A null entry gets no text or logo update, so a recycled holder keeps the previous row's
        // number and logo, but it still gets a click handler below.
        if (item != null) {
            String title = item.getTitle();
            // Dash-separated titles are masked here; e.g. "6274-1234-5678-9012" splits into four
            // groups.
            String[] array = title.split("-");
            if (array.length == 4) {
                // Mask the middle digits of the card number
                array[2] = "****";
                // Keeps the first group, the first two characters of the second group followed by
                // "**", the masked third group and the last group as is; the example becomes
                // "6274-12**-****-9012".
                title = array[0] + "-" + array[1].substring(0, 2) + "**" + "-" + array[2] + "-" + array[3];
                holder.cardNumber.setText(title);
            } else {
                // Any title that does not split into exactly four groups is formatted by
                // TextFormatter.formatCardNumber instead, and that output is shown without masking
                // here.
                String newText = TextFormatter.formatCardNumber(item.getTitle());
                holder.cardNumber.setText("" + newText);
            }

            // The first six digits identify the issuing bank
            String cardNo = item.getTitle();
            // The raw title is used again, not the masked text, so the prefix check sees real
            // digits; "6274-1234-5678-9012" becomes "6274123456789012".
            cardNo = cardNo.replace("-", "");
            int len = 6;
            String bankCode = null;


            // Only numbers longer than six characters are cut, so "6274123456789012" becomes
            // "627412"; a title of six characters or fewer is passed on whole.
            if (cardNo != null && cardNo.length() > len) cardNo = cardNo.substring(0, len);
            String toPattern = cardNo.replace("-", "");

            // Whatever bankCodeOf returns is what applyBankLogo switches on.
            bankCode = TextFormatter.bankCodeOf(toPattern);
            // The returned bank name is not used here; only the logo side effect on the holder's
            // image view matters.
            applyBankLogo(bankCode, holder.bankLogo);
        }

        // A new listener is set on each bind so the handler always reports the position this
        // holder was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Row count comes straight from the shared list, so changes to it must be paired with the
        // adapter notify calls to keep rows in step.
        return cards.size();
    }

    /**
     * Looks up the number text and logo image once per inflated row so binds do not search the
     * view tree again.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {

        private TextView cardNumber;
        private ImageView bankLogo;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardNumber =  itemView.findViewById(R.id.cardNumber);
            bankLogo =  itemView.findViewById(R.id.imageView);
        }
    }




    /**
     * Maps a six-digit card prefix to a bank display name and sets that bank's logo as the image
     * view's background. Every logo case does the same steps: load the drawable through the
     * adapter's context, set 50 by 50 bounds and install it. Prefixes with no logo and unknown
     * prefixes clear the background, so a recycled row never keeps another card's logo.
     */
    private String applyBankLogo(String cardNo, ImageView bankLogo) {
        String bankName = null;
        // Dashes are stripped again so a code that still has separators matches the plain
        // six-digit case labels.
        switch (cardNo.replace("-", "")) {
            // E.g. the number from the bind example, cut to "627412", lands here and gets
            // R.mipmap.egh_n_logo.
            case "627412":
                bankName = "اقتصاد نوین";
                Drawable logo = context.getResources().getDrawable(R.mipmap.egh_n_logo);
                int h = 50;
                int w = 50;
                logo.setBounds(0, 0, w, h);
                bankLogo.setBackground(logo);
                break;
            case "627381":
                bankName = "انصار";
                Drawable logo1 = context.getResources().getDrawable(R.drawable.ic_ansar_bank);
                int h1 = 50;
                int w1 = 50;
                logo1.setBounds(0, 0, w1, h1);
                bankLogo.setBackground(logo1);
                break;
            case "505785":
                bankName = "ایران زمین";
                Drawable logo2 = context.getResources().getDrawable(R.mipmap.iranz_logo);
                int h2 = 50;
                int w2 = 50;
                logo2.setBounds(0, 0, w2, h2);
                bankLogo.setBackground(logo2);
                break;
            // Several prefixes share one bank, so these labels fall through to one shared logo and
            // name.
            case "639194":
            case "627884":
            case "622106":
                bankName = "پارسیان";
                Drawable logo3 = context.getResources().getDrawable(R.mipmap.parsian_logo);
                int h3 = 50;
                int w3 = 50;
                logo3.setBounds(0, 0, w3, h3);
                bankLogo.setBackground(logo3);

                break;
            case "639347":
            case "502229":
                bankName = "پاسارگاد";
                Drawable logo4 = context.getResources().getDrawable(R.mipmap.pasargad_logo);
                int h4 = 50;
                int w4 = 50;
                logo4.setBounds(0, 0, w4, h4);
                bankLogo.setBackground(logo4);
                break;
            case "636214":
                bankName = "آینده";
                Drawable logo5 = context.getResources().getDrawable(R.mipmap.ayande_logo);
                int h5 = 50;
                int w5 = 50;
                logo5.setBounds(0, 0, w5, h5);
                bankLogo.setBackground(logo5);
                break;
            case "627353":
                bankName = "تجارت";
                Drawable logo6 = context.getResources().getDrawable(R.mipmap.tejarat_logo);
                int h6 = 50;
                int w6 = 50;
                logo6.setBounds(0, 0, w6, h6);
                bankLogo.setBackground(logo6);
                break;
            case "502908":
                bankName = "توسعه تعاون";
                Drawable logo7 = context.getResources().getDrawable(R.mipmap.totavon_logo);
                int h7 = 50;
                int w7 = 50;
                logo7.setBounds(0, 0, w7, h7);
                bankLogo.setBackground(logo7);
                break;
            case "627648":
            case "207177":
                bankName = "توسعه صادرات ایران";
                Drawable logo8 = context.getResources().getDrawable(R.mipmap.to_saderat_logo);
                int h8 = 50;
                int w8 = 50;
                logo8.setBounds(0, 0, w8, h8);
                bankLogo.setBackground(logo8);
                break;
            case "636949":
                bankName = "حکمت ایرانیان";
                Drawable logo9 = context.getResources().getDrawable(R.mipmap.hekmat_ir_logo);
                int h9 = 50;
                int w9 = 50;
                logo9.setBounds(0, 0, w9, h9);
                bankLogo.setBackground(logo9);
                break;
            // This prefix has a name but no logo, so the background is cleared rather than left
            // from an earlier bind.
            case "502938":
                bankName = "دی";
                bankLogo.setBackground(null);
                break;
            case "589463":

                bankName = "رفاه کارگران";
                Drawable logo11 = context.getResources().getDrawable(R.mipmap.refah_logo);
                int h11 = 50;
                int w11 = 50;
                logo11.setBounds(0, 0, w11, h11);
                bankLogo.setBackground(logo11);
                break;

            case "621986":
                bankName = "سامان";
                Drawable logo12 = context.getResources().getDrawable(R.mipmap.saman_logo);
                int h12 = 50;
                int w12 = 50;
                logo12.setBounds(0, 0, w12, h12);
                bankLogo.setBackground(logo12);
                break;
            case "589210":
                bankName = "سپه";
                Drawable logo10 = context.getResources().getDrawable(R.mipmap.sepah_logo);
                int h10 = 50;
                int w10 = 50;
                logo10.setBounds(0, 0, w10, h10);
                bankLogo.setBackground(logo10);
                break;
            case "639607":
                bankName = "سرمایه";
                Drawable logo13 = context.getResources().getDrawable(R.mipmap.sarmaye_logo);
                int h13 = 50;
                int w13 = 50;
                logo13.setBounds(0, 0, w13, h13);
                bankLogo.setBackground(logo13);
                break;
            case "639346":
                bankName = "سینا";
                Drawable logo14 = context.getResources().getDrawable(R.mipmap.sina_logo);
                int h14 = 50;
                int w14 = 50;
                logo14.setBounds(0, 0, w14, h14);
                bankLogo.setBackground(logo14);
                break;
            case "502806":
            case "504706":
                bankName = "شهر";
                Drawable logo15 = context.getResources().getDrawable(R.mipmap.shahr_logo);
                int h15 = 50;
                int w15 = 50;
                logo15.setBounds(0, 0, w15, h15);
                bankLogo.setBackground(logo15);
                break;
            case "603769":
                bankName = "صادرات ایران";
                Drawable logo16 = context.getResources().getDrawable(R.mipmap.saderat_logo);
                int h16 = 50;
                int w16 = 50;
                logo16.setBounds(0, 0, w16, h16);
                bankLogo.setBackground(logo16);
                break;
            case "627961":
                bankName = "صنعت و معدن";
                Drawable logo17 = context.getResources().getDrawable(R.mipmap.sanat_m_logo);
                int h17 = 50;
                int w17 = 50;
                logo17.setBounds(0, 0, w17, h17);
                bankLogo.setBackground(logo17);
                break;
            case "606373":
                bankName = "قرض الحسنه مهر ایران";
                Drawable logo18 = context.getResources().getDrawable(R.mipmap.mehr_q_logo);
                int h18 = 50;
                int w18 = 50;
                logo18.setBounds(0, 0, w18, h18);
                bankLogo.setBackground(logo18);
                break;
            case "639599":
                bankName = "قوامین";
                Drawable logo19 = context.getResources().getDrawable(R.mipmap.qavamin_logo);
                int h19 = 50;
                int w19 = 50;
                logo19.setBounds(0, 0, w19, h19);
                bankLogo.setBackground(logo19);
                break;
            case "627488":
            case "502910":
                bankName = "کارآفرین";
                Drawable logo20 = context.getResources().getDrawable(R.mipmap.karafrin_logo);
                int h20 = 50;
                int w20 = 50;
                logo20.setBounds(0, 0, w20, h20);
                bankLogo.setBackground(logo20);
                break;
            case "603770":
            case "639217":
                bankName = "کشاورزی";
                Drawable logo21 = context.getResources().getDrawable(R.mipmap.keshavarzi_logo);
                int h21 = 50;
                int w21 = 50;
                logo21.setBounds(0, 0, w21, h21);
                bankLogo.setBackground(logo21);
                break;
            case "505416":
                bankName = "گردشگری";
                Drawable logo22 = context.getResources().getDrawable(R.mipmap.gardeshgari_logo);
                int h22 = 50;
                int w22 = 50;
                logo22.setBounds(0, 0, w22, h22);
                bankLogo.setBackground(logo22);
                break;
            case "636795":
                bankName = "مرکزی";
                Drawable logo23 = context.getResources().getDrawable(R.mipmap.markazi_logo);
                int h23 = 50;
                int w23 = 50;
                logo23.setBounds(0, 0, w23, h23);
                bankLogo.setBackground(logo23);
                break;
            case "628023":
                bankName = "مسکن";
                Drawable logo24 = context.getResources().getDrawable(R.mipmap.maskan_logo);
                int h24 = 50;
                int w24 = 50;
                logo24.setBounds(0, 0, w24, h24);
                bankLogo.setBackground(logo24);
                break;
            case "610433":
            case "991975":
                bankName = "ملت";
                Drawable logo25 = context.getResources().getDrawable(R.mipmap.melat_logo);
                int h25 = 50;
                int w25 = 50;
                logo25.setBounds(0, 0, w25, h25);
                bankLogo.setBackground(logo25);
                break;
            case "603799":
                bankName = "ملی ایران";
                Drawable logo26 = context.getResources().getDrawable(R.mipmap.b_meli_logo);
                int h26 = 50;
                int w26 = 50;
                logo26.setBounds(0, 0, w26, h26);
                bankLogo.setBackground(logo26);
                break;
            case "639370":
                bankName = "مهر اقتصاد";
                Drawable logo27 = context.getResources().getDrawable(R.mipmap.mehr_eghtsad);
                int h27 = 50;
                int w27 = 50;
                logo27.setBounds(0, 0, w27, h27);
                bankLogo.setBackground(logo27);
                break;
            case "627760":
                bankName = "پست بانک ایران";
                Drawable logo28 = context.getResources().getDrawable(R.mipmap.postbank_logo);
                int h28 = 50;
                int w28 = 50;
                logo28.setBounds(0, 0, w28, h28);
                bankLogo.setBackground(logo28);
                break;


            case "505801":
                bankName = "موسسه اعتباری کوثر";
                Drawable logo30 = context.getResources().getDrawable(R.mipmap.m_kosar_logo);
                int h30 = 50;
                int w30 = 50;
                logo30.setBounds(0, 0, w30, h30);
                bankLogo.setBackground(logo30);
                break;

            // Named but without a logo, like the case above; the background is cleared for
            // recycled rows.
            case "628157":
                bankName = "موسسه اعتباری توسعه";
                bankLogo.setBackground(null);

                break;

            // Any prefix not listed, including short or non-numeric input, gets a fallback name
            // and no logo.
            default:
                bankName = "بانک نامشخص";
                bankLogo.setBackground(null);
        }
        // The name set by the matched case, or the default's fallback, so the result is never
        // null.
        return bankName;
    }

    /**
     * Implemented by the screen hosting the list; receives the adapter position of the clicked
     * row.
     */
    public interface CardClickListener {
        void onCardClick(int pos);
    }
}
