/*
 * Starts the program by showing the game canvas and keeps a form with a name field, limited to 4
 * characters, ready to be shown. The form's start command copies the typed name into
 * GameScreen.playerName and switches back to the canvas, and exitApp ends the MIDlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class MakePhoto_QD_cn extends MIDlet implements CommandListener {
    private Display     display     = Display.getDisplay(this);
    private MainCanvas  mainCanvas  = new MainCanvas(this);
    private Form  playerForm  = new Form("玩家信息");
    private TextField nameField = new TextField("名字", "情人节",
                                                4, TextField.ANY);
    private Command   startCommand;
    //构架函数(初始化)
    public MakePhoto_QD_cn() {
        super();
        playerForm.append(nameField);
        // Declared with type BACK; commandAction matches it by identity, not by type.
        startCommand = new Command("开始", Command.BACK, 1);
        playerForm.addCommand(startCommand);
        playerForm.setCommandListener(this);
    }
    //启动应用程序
    public void startApp() {
        //首先显示主游戏屏幕
        display.setCurrent(mainCanvas);
    }
    //暂停应用程序
    public void pauseApp() {
    }
    //终止应用程序
    public void destroyApp(boolean unconditional) {
    }
    //退出应用程序
    public void exitApp() {
        //销毁应用程序
        this.destroyApp(true);
        //通知系统应用程序已终止
        this.notifyDestroyed();
    }
    //显示游戏屏幕
    public void showGameScreen() {display.setCurrent(mainCanvas);}
    //显示玩家表单屏幕
    public void showPlayerForm() {display.setCurrent(playerForm);}
    //接收到动作
    public void commandAction(Command c, Displayable s) {
        // Other commands are ignored; the stored name is what drawGameScene centres at the top.
        if (c == startCommand){
            GameScreen.playerName = nameField.getString();
            showGameScreen();
        }
    }
}
