package ru.belritor.visamegafon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.belritor.visamegafon.R;
import ru.belritor.visamegafon.util.FontCache;

/**
 * Реализует компонент визуализации AcitvityBar
 * 
 *
 */
public class ActionBar extends FrameLayout {
    /**
     * Inflates R.layout.actionbar into itself. Every setter below relies on the views found in
     * initViews.
     */
    private ImageView logoImage;
    private TextView titleText;
    private ImageView dividerImage;
    private ImageView backButtonImage;
    private LinearLayout backButtonLayout;
    private Button infoButton;
    private Button historyButton;
    private Button settingsButton;
    private Button shareButton;

    /**
     * Both constructors inflate, so the bar works whether it is created in code or from XML.
     */
    public ActionBar(Context context) {
        super(context);

        initViews(context);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        // Views are looked up once. The layout must contain every id used here, or the matching
        // setter gets a null field.
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.actionbar,this);

        //определённые елементы
        logoImage = (ImageView) this.findViewById(R.id.actionbar_logo_image);

        titleText = (TextView) this.findViewById(R.id.actionbar_layout_title_text);
        // The title font is set only here; later text changes keep it.
        titleText.setTypeface(FontCache.getFont(context, "Roboto-Regular"));
        dividerImage = (ImageView) this.findViewById(R.id.actionbar_divider);

        backButtonImage = (ImageView) this.findViewById(R.id.actionbar_back_button);
        backButtonLayout = (LinearLayout) this.findViewById(R.id.actionbar_back_button_layout);

        infoButton = (Button) this.findViewById(R.id.actionbar_button_queston);
        historyButton = (Button) this.findViewById(R.id.actionbar_button_history);
        settingsButton = (Button) this.findViewById(R.id.actionbar_button_settings);
        shareButton = (Button) this.findViewById(R.id.actionbar_button_share);
    }

    /**
     * Задать заголовок
     * 
     * @param titleText (final String) заголовок
     */
    public void setTitleText(final String titleText) {
        // показать лого и заголовок
        logoImage.setVisibility(View.VISIBLE);
        // With the line above, the String overload also makes the logo and title visible. The int
        // overload only replaces the text.
        this.titleText.setVisibility(View.VISIBLE);
        this.titleText.setText(titleText);
    }

    /**
     * Задать заголовок
     * 
     * @param textId (int) идентификатор текста заголовка
     */
    public void setTitleText(final int textId) {
        // Only the text changes; logo and title visibility stay as they were.
        String text = this.getContext().getResources().getString(textId);
        this.titleText.setText(text);
    }

    /**
     * Задать состояние видимости разделителя
     * 
     * @param dividerVisibility (boolean) состояние видимости, true - показать, false - скрыть
     */
    public void setDividerVisibility(final boolean dividerVisibility) {
        // показать или скрыть разделитель со страницей в зависимости от полученного параметра
        dividerImage.setVisibility(dividerVisibility == true ? View.VISIBLE : View.GONE);
    }



    /**
     * Задать состояние видимости лого
     * 
     * @param logoVisibility (boolean) состояние видимости, true - показать, false - скрыть
     */
    public void setLogoVisibility(final boolean logoVisibility) {
        // показать или скрыть лого в зависимости от полученного параметра
        logoImage.setVisibility(logoVisibility == true ? View.VISIBLE : View.GONE);
    }

    /**
     * Задать состояние видимости кнопки информации
     * 
     * @param infoButtonVisibility (boolean) состояние видимости, true - показать, false - скрыть
     */
    public void setInfButtonVisibility(final boolean infoButtonVisibility) {
        // показать или скрыть кнопку в зависимости от полученного параметра
        infoButton.setVisibility(infoButtonVisibility == true ? View.VISIBLE : View.GONE);
    }

    /**
     * Задать состояние видимости кнопки истории
     * 
     * @param historyButtonVisibility (boolean) состояние видимости, true - показать, false - скрыть
     */
    public void setHistoryButtonVisibility(final boolean historyButtonVisibility) {
        // показать или скрыть кнопку в зависимости от полученного параметра
        historyButton.setVisibility(historyButtonVisibility == true ? View.VISIBLE : View.GONE);
    }

    /**
     * Задать состояние видимости кнопки настроек
     * 
     * @param settingsButtonVisibility (boolean) состояние видимости, true - показать, false - скрыть
     */
    public void setSettingsButtonVisibility(final boolean settingsButtonVisibility) {
        // показать или скрыть кнопку в зависимости от полученного параметра
        settingsButton.setVisibility(settingsButtonVisibility == true ? View.VISIBLE : View.GONE);
    }

    /**
     * Задать состояние видимости кнопки поделится
     * 
     * @param shareButtonVisibility (boolean) состояние видимости, true - показать, false - скрыть
     */
    public void setShareButtonVisibility(final boolean shareButtonVisibility) {
        // показать или скрыть кнопку в зависимости от полученного параметра
    	shareButton.setVisibility(shareButtonVisibility == true ? View.VISIBLE : View.GONE);
    }

    /**
     * Задать состояние видимости кнопки назад
     * 
     * @param backButtonVisibility (boolean) состояние видимости, true - показать, false - скрыть
     */
    public void setBackButtonVisibility(final boolean backButtonVisibility) {
    	// Hidden uses INVISIBLE rather than GONE, so the image keeps its space in the layout.
    	backButtonImage.setVisibility(backButtonVisibility == true ? View.VISIBLE : View.INVISIBLE);
    	if (backButtonVisibility == true) {
    		// The back background is drawn only while the button is shown. Otherwise the layout is
    		// made transparent.
    		backButtonLayout.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.actionbar_back_button_drawable));
    	}
    	else {
    		backButtonLayout.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
    	}
    }

    /**
     * Задать функцию кнопки назад
     * 
     * @param backButtonFunction (View.OnClickListener) функция инициализированная как onClick для кнопки
     */
    public void setOnBackButtonClick(final View.OnClickListener backButtonFunction) {
    	// The listener sits on the whole back layout and stays active even after
    	// setBackButtonVisibility(false).
    	backButtonLayout.setOnClickListener(backButtonFunction);
    }

    /**
     * Задать функцию кнопки информации
     * 
     * @param infButtonFunction (View.OnClickListener) функция инициализированная как onClick для кнопки
     */
    public void setOnInfButtonClick(final View.OnClickListener infButtonFunction) {
    	// Shares one listener slot with setOnInfoButtonClick(Context); the last call wins.
    	infoButton.setOnClickListener(infButtonFunction);
    }

    /**
     * Задать функцию кнопки информации
     * 
     * @param context (Context) контекст
     */
    public void setOnInfoButtonClick(final Context context) {
    	// Opens InfoActivity through InfoButtonClickListener.
    	infoButton.setOnClickListener(new InfoButtonClickListener(this, context));
    }

    /**
     * Задать функцию кнопки истории
     * 
     * @param historyButtonFunction (View.OnClickListener) функция инициализированная как onClick для кнопки
     */
    public void setOnHistoryButtonClick(final View.OnClickListener historyButtonFunction) {
    	// Shares one listener slot with the Context overload; the last call wins.
    	historyButton.setOnClickListener(historyButtonFunction);
    }

    /**
     * Задать функцию кнопки истории
     * 
     * @param context (Context) контекст
     */
    public void setOnHistoryButtonClick(final Context context) {
    	// Opens HistoryActivity through HistoryButtonClickListener.
    	historyButton.setOnClickListener(new HistoryButtonClickListener(this, context));
    }

    /**
     * Задать функцию кнопки настроек
     * 
     * @param settingsButtonFunction (View.OnClickListener) функция инициализированная как onClick для кнопки
     */
    public void setOnSettingsButtonClick(final View.OnClickListener settingsButtonFunction) {
    	// Shares one listener slot with the Context overload; the last call wins.
    	settingsButton.setOnClickListener(settingsButtonFunction);
    }

    /**
     * Задать функцию кнопки настроек
     * 
     * @param context (Context) контекст
     */
    public void setOnSettingsButtonClick(final Context context) {
    	// Opens SettingsActivity through SettingsButtonClickListener.
    	settingsButton.setOnClickListener(new SettingsButtonClickListener(this, context));
    }

    /**
     * Задать функцию кнопки поделиться
     * 
     * @param shareButtonFunction (View.OnClickListener) функция инициализированная как onClick для кнопки
     */
    public void setOnShareButtonClick(final View.OnClickListener shareButtonFunction) {
    	// Shares one listener slot with the Context overload; the last call wins.
    	shareButton.setOnClickListener(shareButtonFunction);
    }

    /**
     * Задать функцию кнопки поделиться
     * 
     * @param context (Context) контекст
     */
    public void setOnShareButtonClick(final Context context) {
    	// Uses ShareButtonClickListener built with this bar and the given context.
    	shareButton.setOnClickListener(new ShareButtonClickListener(this, context));
    }

}
