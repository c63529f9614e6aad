/*
 * Binds a list of saved card records into RecyclerView rows. Each row shows a masked card number,
 * a bank name and logo chosen from the number's leading digits, and an expiry string built from
 * the record's subtitle and description. onCreateViewHolder inflates a row and CardViewHolder
 * caches its views. onBindViewHolder fills those views and calls applyBankLogo, which sets the
 * logo on the row's ImageView and returns the label text. The card list and Context are kept as
 * passed in, and delete and edit taps go to a CardActionListener with the row position, so
 * removing or editing is left to the caller.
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
import app.main.core.feature.item.RecordItem;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    /**
     * Holds the views of one inflated row. They are looked up once here, so later binds of a
     * recycled row skip the findViewById calls; the two button fields are TextViews used as tap
     * targets.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        private TextView bankName;
        private TextView expiryDate;
        private TextView cardNumber;
        private TextView deleteButton;
        private TextView editButton;
        private ImageView bankLogo;

        public CardViewHolder(View itemView) {
            super(itemView);
            bankName = (TextView) itemView.findViewById(R.id.textView37);
            expiryDate = (TextView) itemView.findViewById(R.id.expDate);
            cardNumber = (TextView) itemView.findViewById(R.id.cardNumber);
            deleteButton = (TextView) itemView.findViewById(R.id.textDelCard);
            editButton = (TextView) itemView.findViewById(R.id.textEditCard);
            bankLogo = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }


    /**
     * Implemented by the screen that owns the list. Both callbacks receive the position the row
     * had when it was last bound, and the adapter changes nothing itself on a click.
     */
    public interface CardActionListener {
        void onDeleteClick(int position);
        void onEditClick(int position);
    }

    /**
     * Used only in applyBankLogo to load logo drawables from resources.
     */
    private Context context;
    /**
     * Kept by reference, so getItemCount and binding read whatever the caller's list currently
     * holds; after changing it the caller must notify the adapter for rows to refresh.
     */
    private List<RecordItem> cards;
    /**
     * Read only in onCreateViewHolder, in place of the per-row view type argument that
     * RecyclerView passes there.
     */
    private int viewType;
    private CardActionListener listener;

    public CardAdapter(Context context, List<RecordItem> cards, int viewType, CardActionListener listener) {
        this.context = context;
        this.cards = cards;
        this.viewType = viewType;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, final int position) {
        // A null entry skips every text and logo update; only the click listeners below are set
        // for it.
        RecordItem card = cards.get(position);

        if (card != null) {
            String[] parts = card.getTitle().split("-");
            // A four-group number such as 6037-9912-3456-7890 splits into [6037, 9912, 3456,
            // 7890]. The second group keeps its first two digits and the third becomes the mask,
            // giving 6037-99**-****-7890.
            if (parts.length == 4) {
                parts[2] = "**-****"; // جایگزینی مستقیم
                holder.cardNumber.setText(parts[0] + "-" + parts[1].substring(0, 2) + parts[2] + "-" + parts[3]);
            } else {
                // Any title that does not split into exactly four groups, such as an undashed
                // 16-digit string, is shown in full.
                holder.cardNumber.setText(""+ card.getTitle());
            }

            // Seven characters cover the first four-digit group, its dash and two more digits,
            // e.g. "6037-99" from the number above, which is the six-digit prefix the bank lookup
            // needs once dashes are gone. Titles of seven characters or fewer leave bank name,
            // logo and expiry untouched.
            if (card.getTitle() != null && card.getTitle().length() > 7) {
                String cardPrefix = card.getTitle().substring(0, 7);
                cardPrefix.replace("-", "");

                // The prefix passes through TextFormatter.normalizeCardPrefix, and applyBankLogo
                // strips any remaining dashes before matching. The returned label becomes the bank
                // name, and the logo is applied to the holder's ImageView as a side effect.
                String bankNameString = applyBankLogo(TextFormatter.normalizeCardPrefix(cardPrefix), holder.bankLogo);
                holder.bankName.setText(""+ bankNameString);

                // تاریخ انقضا
                holder.expiryDate.setText(card.getSubtitle() + "/" + card.getDescription());
            }
        }

        // تعریف لیسنر برای دکمه‌های حذف و ویرایش
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the bind-time value captured by this anonymous listener. Each bind
                // installs a new listener, so a recycled row reports the position it was last
                // bound to.
                listener.onDeleteClick(position);
            }
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditClick(position);
            }
        });
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Branches on the adapter's viewType field, not on the viewType argument. Both branches
        // inflate the same row layout, so the field does not change the rows produced.
        if (this.viewType == 0) {
            // attachToRoot is false because RecyclerView adds the row itself; passing the parent
            // still lets the row XML's layout params apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_cards_recyclerview, parent, false);
            return new CardViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_cards_recyclerview, parent, false);
            return new CardViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list's size at the moment RecyclerView asks.
        return cards.size();
    }

    /**
     * Maps a six-digit card prefix to a bank label, sets that bank's logo as the ImageView
     * background and returns the label for the caller to show. Every path sets the background,
     * either to a logo or to null, so a recycled row does not keep the logo of the card it showed
     * before.
     */
    private String applyBankLogo(String cardPrefix, ImageView imageView) {

        // Dashes are removed before matching, so "6037-99" and "603799" reach the same case. Where
        // several prefixes share one bank, their cases fall through to a single body; a prefix not
        // listed reaches default.
        switch (cardPrefix.replace("-","")) {
            case "627412":
                // Each bind loads the drawable from resources again; nothing is cached across
                // rows.
                Drawable eghNLogo = context.getResources().getDrawable(R.mipmap.egh_n_logo) ;

                int widthEghNLogo = 65;
                int heightEghNLogo = 65;

                // The same fixed 65 by 65 pixel bounds are set for every logo in this switch.
                eghNLogo.setBounds(0, 0, widthEghNLogo, heightEghNLogo);
                imageView.setBackground(eghNLogo);

                return "اقتصاد نوین";
            case "627381":
                Drawable ansarLogo = context.getResources().getDrawable(R.drawable.ic_ansar_bank) ;

                int widthAnsarLogo = 65;
                int heightAnsarLogo = 65;

                ansarLogo.setBounds(0, 0, widthAnsarLogo, heightAnsarLogo);
                imageView.setBackground(ansarLogo);

                return "انصار";
            case "505785":
                Drawable iranzminLogo = context.getResources().getDrawable(R.mipmap.iranz_logo) ;

                int widthIranzminLogo = 65;
                int heightIranzmiLogon = 65;

                iranzminLogo.setBounds(0, 0, widthIranzminLogo, heightIranzmiLogon);
                imageView.setBackground(iranzminLogo);

                return "ایران زمین";
            // These three prefixes share one body and so return the same label and logo.
            case "622106":
            case "639194":
            case "627884":
                Drawable parsianLogo = context.getResources().getDrawable(R.mipmap.parsian_logo) ;

                int widthParsiaLogo = 65;
                int heightParsiaLogo = 65;

                parsianLogo.setBounds(0, 0, widthParsiaLogo, heightParsiaLogo);
                imageView.setBackground(parsianLogo);

                return "پارسیان";
            case "639347":
            case "502229":
                Drawable pasargadLogo = context.getResources().getDrawable(R.mipmap.pasargad_logo) ;

                int widthrLogo = 65;
                int heightLogo = 65;

                pasargadLogo.setBounds(0, 0, widthrLogo, heightLogo);
                imageView.setBackground(pasargadLogo);

                return "پاسارگاد";
            case "636214":
                Drawable ayandeLogo = context.getResources().getDrawable(R.mipmap.ayande_logo) ;

                int widthAyandeLogo = 65;
                int heightAyandeLogo = 65;

                ayandeLogo.setBounds(0, 0, widthAyandeLogo, heightAyandeLogo);
                imageView.setBackground(ayandeLogo);

                return "آینده";
            case "627353":
                Drawable tejaratLogo = context.getResources().getDrawable(R.mipmap.tejarat_logo) ;

                int widthTejaratLogo = 65;
                int heightTejaratLogo = 65;

                tejaratLogo.setBounds(0, 0, widthTejaratLogo, heightTejaratLogo);
                imageView.setBackground(tejaratLogo);

                return "تجارت";
            case "502908":
                Drawable taavonLogo = context.getResources().getDrawable(R.mipmap.totavon_logo) ;

                int widthTaavonLogo = 65;
                int heightTaavonLogo = 65;

                taavonLogo.setBounds(0, 0, widthTaavonLogo, heightTaavonLogo);
                imageView.setBackground(taavonLogo);

                return "توسعه تعاون";
            case "627648":
            case "207177":
                Drawable saderatLogo = context.getResources().getDrawable(R.mipmap.to_saderat_logo) ;

                int widthSaderatLogo = 65;
                int heightSaderatLogo = 65;

                saderatLogo.setBounds(0, 0, widthSaderatLogo, heightSaderatLogo);
                imageView.setBackground(saderatLogo);

                return "توسعه صادرات ایران";
            case "636949":
                Drawable hekmatLogo = context.getResources().getDrawable(R.mipmap.hekmat_ir_logo) ;

                int widthHekmatLogo = 65;
                int heightHekmatLogo = 65;

                hekmatLogo.setBounds(0, 0, widthHekmatLogo, heightHekmatLogo);
                imageView.setBackground(hekmatLogo);

                return "حکمت ایرانیان";
            // Returns a label with no logo, clearing the background so a recycled row does not
            // keep the previous card's logo.
            case "502938":
                imageView.setBackground(null);
                return "دی";

            case "589463":
                Drawable refahLogo = context.getResources().getDrawable(R.mipmap.refah_logo) ;

                int widthRefahLogo = 65;
                int heightRefahLogo = 65;

                refahLogo.setBounds(0, 0, widthRefahLogo, heightRefahLogo);
                imageView.setBackground(refahLogo);

                return "رفاه کارگران";
            case "621986":
                Drawable samanLogo = context.getResources().getDrawable(R.mipmap.saman_logo) ;

                int widthSamanLogo = 65;
                int heightSamanLogo = 65;

                samanLogo.setBounds(0, 0, widthSamanLogo, heightSamanLogo);
                imageView.setBackground(samanLogo);

                return "سامان";
            case "589210":
                Drawable sepahLogo = context.getResources().getDrawable(R.mipmap.sepah_logo) ;

                int widthSepahLogo = 65;
                int heightSepahLogo = 65;

                sepahLogo.setBounds(0, 0, widthSepahLogo, heightSepahLogo);
                imageView.setBackground(sepahLogo);

                return "سپه";
            case "639607":
                Drawable sarmayeLogo = context.getResources().getDrawable(R.mipmap.sarmaye_logo) ;

                int widthSarmayeLogo = 65;
                int heightSarmayeLogo = 65;

                sarmayeLogo.setBounds(0, 0, widthSarmayeLogo, heightSarmayeLogo);
                imageView.setBackground(sarmayeLogo);

                return "سرمایه";
            case "639346":
                Drawable sinaLogo = context.getResources().getDrawable(R.mipmap.sina_logo) ;

                int widthSinaLogo = 65;
                int heightSinaLogo = 65;

                sinaLogo.setBounds(0, 0, widthSinaLogo, heightSinaLogo);
                imageView.setBackground(sinaLogo);

                return "سینا";
            case "502806":
            case "504706":
                Drawable shahrLogo = context.getResources().getDrawable(R.mipmap.shahr_logo) ;

                int widthShahrLogo = 65;
                int heightShahrLogo = 65;

                shahrLogo.setBounds(0, 0, widthShahrLogo, heightShahrLogo);
                imageView.setBackground(shahrLogo);

                return "شهر";
            case "603769":
                Drawable saderatIranLogo = context.getResources().getDrawable(R.mipmap.saderat_logo) ;

                int widthSaderatIranLogo = 65;
                int heightSaderatIranLogo = 65;

                saderatIranLogo.setBounds(0, 0, widthSaderatIranLogo, heightSaderatIranLogo);
                imageView.setBackground(saderatIranLogo);

                return "صادرات ایران";
            case "627961":
                Drawable sanatLogo = context.getResources().getDrawable(R.mipmap.sanat_m_logo) ;

                int widthsanatLogo = 65;
                int heightsanatLogo = 65;

                sanatLogo.setBounds(0, 0, widthsanatLogo, heightsanatLogo);
                imageView.setBackground(sanatLogo);

                return "صنعت و معدن";
            case "606373":
                Drawable mehrQLogo = context.getResources().getDrawable(R.mipmap.mehr_q_logo) ;

                int widthmehrQLogo = 65;
                int heightmehrQLogo = 65;

                mehrQLogo.setBounds(0, 0, widthmehrQLogo, heightmehrQLogo);
                imageView.setBackground(mehrQLogo);

                return "قرض الحسنه مهر ایران";
            case "639599":
                Drawable qavaminaLogo = context.getResources().getDrawable(R.mipmap.qavamin_logo) ;

                int widthqavaminaLogo = 65;
                int heightqavaminaLogo = 65;

                qavaminaLogo.setBounds(0, 0, widthqavaminaLogo, heightqavaminaLogo);
                imageView.setBackground(qavaminaLogo);

                return "قوامین";
            case "627488":
            case "502910":
                Drawable karafrinLogo = context.getResources().getDrawable(R.mipmap.karafrin_logo) ;

                int widthkarafrinLogo = 65;
                int heightkarafrinLogo = 65;

                karafrinLogo.setBounds(0, 0, widthkarafrinLogo, heightkarafrinLogo);
                imageView.setBackground(karafrinLogo);

                return "کارآفرین";
            case "603770":
            case "639217":
                Drawable keshavarziLogo = context.getResources().getDrawable(R.mipmap.keshavarzi_logo) ;

                int widthkeshavarziLogo = 65;
                int heightkeshavarziLogo = 65;

                keshavarziLogo.setBounds(0, 0, widthkeshavarziLogo, heightkeshavarziLogo);
                imageView.setBackground(keshavarziLogo);

                return "کشاورزی";
            case "505416":
                Drawable gardeshgariLogo = context.getResources().getDrawable(R.mipmap.gardeshgari_logo) ;

                int widthgardeshgariLogo = 65;
                int heightgardeshgariLogo = 65;

                gardeshgariLogo.setBounds(0, 0, widthgardeshgariLogo, heightgardeshgariLogo);
                imageView.setBackground(gardeshgariLogo);

                return "گردشگری";
            case "636795":
                Drawable markazLogo = context.getResources().getDrawable(R.mipmap.markazi_logo) ;

                int widthmarkazLogo = 65;
                int heightmarkazLogo = 65;

                markazLogo.setBounds(0, 0, widthmarkazLogo, heightmarkazLogo);
                imageView.setBackground(markazLogo);

                return "مرکزی";
            case "628023":
                Drawable maskanLogo = context.getResources().getDrawable(R.mipmap.maskan_logo) ;

                int widthmaskanLogo = 65;
                int heightmaskanLogo = 65;

                maskanLogo.setBounds(0, 0, widthmaskanLogo, heightmaskanLogo);
                imageView.setBackground(maskanLogo);

                return "مسکن";
            case "610433":
            case "991975":
                Drawable melatLogo = context.getResources().getDrawable(R.mipmap.melat_logo) ;

                int widthmelatLogo = 65;
                int heightmelatLogo = 65;

                melatLogo.setBounds(0, 0, widthmelatLogo, heightmelatLogo);
                imageView.setBackground(melatLogo);

                return "ملت";
            case "603799":
                Drawable meliLogo = context.getResources().getDrawable(R.mipmap.b_meli_logo) ;

                int widthmeliLogo = 65;
                int heightmeliLogo = 65;

                meliLogo.setBounds(0, 0, widthmeliLogo, heightmeliLogo);
                imageView.setBackground(meliLogo);

                return "ملی ایران";
            case "639370":
                Drawable mehrEghtsadLogo = context.getResources().getDrawable(R.mipmap.mehr_eghtsad) ;

                int widthmehrEghtsadLogo = 65;
                int heightmehrEghtsadLogo = 65;

                mehrEghtsadLogo.setBounds(0, 0, widthmehrEghtsadLogo, heightmehrEghtsadLogo);
                imageView.setBackground(mehrEghtsadLogo);

                return "مهر اقتصاد";
            case "627760":
                Drawable postBankLogo = context.getResources().getDrawable(R.mipmap.postbank_logo) ;

                int widthpostBankLogo = 65;
                int heightpostBankLogo = 65;

                postBankLogo.setBounds(0, 0, widthpostBankLogo, heightpostBankLogo);
                imageView.setBackground(postBankLogo);

                return "پست بانک ایران";

            // Like 502938 above, this prefix has a label but no logo, so the background is
            // cleared.
            case "628157":
                imageView.setBackground(null);

                return "موسسه اعتباری توسعه";
            case "505801":
                Drawable mkosarLogo = context.getResources().getDrawable(R.mipmap.m_kosar_logo) ;

                int widthmkosarLogo = 65;
                int heightmkosarLogo = 65;

                mkosarLogo.setBounds(0, 0, widthmkosarLogo, heightmkosarLogo);
                imageView.setBackground(mkosarLogo);

                return "موسسه اعتباری کوثر";
            // Reached by any prefix not listed, including an empty string; it clears the logo and
            // returns a generic unknown-bank label.
            default:
                imageView.setBackground(null);
                return "بانک نامشخص";
        }
    }

}
