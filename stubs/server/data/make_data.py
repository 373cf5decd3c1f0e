#!/usr/bin/env python3
# Stands in for the app's backend: writes the market sample data the stand-in server
# (stubs/server/java/standin/server) reads. Run once; its output files are shipped:
#   stocks.csv   stock list and fundamentals (one row per stock or ETF)
#   bars.csv     daily bars; column "day" is a trading-day index (0 = oldest). The server lays
#                the last index on the last weekday before the day it runs.
#   flows.csv    institutional investors and margin figures for the last 30 trading days
# Deterministic (fixed seed): running it again gives the same files. Sample data, not real quotes.
import os, random, math

DAYS = 130
FLOW_DAYS = 30
HERE = os.path.dirname(os.path.abspath(__file__))

# no, name, type (1 = ETF), market, industry, base price, base volume (lots)
STOCKS = [
    ("2330", "台積電", "0", "TWSE", "半導體業", 1000, 30000),
    ("2317", "鴻海", "0", "TWSE", "其他電子業", 200, 40000),
    ("2454", "聯發科", "0", "TWSE", "半導體業", 1300, 6000),
    ("2308", "台達電", "0", "TWSE", "電子零組件業", 390, 7000),
    ("2303", "聯電", "0", "TWSE", "半導體業", 50, 45000),
    ("2412", "中華電", "0", "TWSE", "通信網路業", 125, 9000),
    ("2881", "富邦金", "0", "TWSE", "金融保險業", 90, 20000),
    ("2882", "國泰金", "0", "TWSE", "金融保險業", 70, 25000),
    ("2891", "中信金", "0", "TWSE", "金融保險業", 38, 40000),
    ("2886", "兆豐金", "0", "TWSE", "金融保險業", 40, 20000),
    ("2884", "玉山金", "0", "TWSE", "金融保險業", 28, 30000),
    ("2892", "第一金", "0", "TWSE", "金融保險業", 29, 20000),
    ("5880", "合庫金", "0", "TWSE", "金融保險業", 30, 15000),
    ("1301", "台塑", "0", "TWSE", "塑膠工業", 45, 15000),
    ("1303", "南亞", "0", "TWSE", "塑膠工業", 45, 18000),
    ("6505", "台塑化", "0", "TWSE", "油電燃氣業", 55, 6000),
    ("2002", "中鋼", "0", "TWSE", "鋼鐵工業", 23, 40000),
    ("2603", "長榮", "0", "TWSE", "航運業", 210, 30000),
    ("2609", "陽明", "0", "TWSE", "航運業", 70, 35000),
    ("2615", "萬海", "0", "TWSE", "航運業", 90, 20000),
    ("3008", "大立光", "0", "TWSE", "光電業", 2500, 600),
    ("2382", "廣達", "0", "TWSE", "電腦及週邊設備業", 290, 25000),
    ("2357", "華碩", "0", "TWSE", "電腦及週邊設備業", 600, 3000),
    ("3711", "日月光投控", "0", "TWSE", "半導體業", 160, 15000),
    ("2207", "和泰車", "0", "TWSE", "汽車工業", 600, 800),
    ("1216", "統一", "0", "TWSE", "食品工業", 80, 10000),
    ("2912", "統一超", "0", "TWSE", "貿易百貨業", 270, 1500),
    ("2379", "瑞昱", "0", "TWSE", "半導體業", 550, 3000),
    ("3034", "聯詠", "0", "TWSE", "半導體業", 500, 3000),
    ("2345", "智邦", "0", "TWSE", "通信網路業", 650, 4000),
    ("6488", "環球晶", "0", "OTC", "半導體業", 400, 2500),
    ("5347", "世界", "0", "OTC", "半導體業", 80, 12000),
    ("3105", "穩懋", "0", "OTC", "半導體業", 130, 8000),
    ("8069", "元太", "0", "OTC", "光電業", 250, 9000),
    ("5483", "中美晶", "0", "OTC", "半導體業", 110, 6000),
    ("6547", "高端疫苗", "0", "OTC", "生技醫療業", 50, 9000),
    ("0050", "元大台灣50", "1", "TWSE", "國內成分股ETF", 190, 20000),
    ("0056", "元大高股息", "1", "TWSE", "國內成分股ETF", 37, 30000),
    ("006208", "富邦台50", "1", "TWSE", "國內成分股ETF", 110, 8000),
    ("00878", "國泰永續高股息", "1", "TWSE", "國內成分股ETF", 22, 50000),
    ("00692", "富邦公司治理", "1", "TWSE", "國內成分股ETF", 45, 3000),
    ("00881", "國泰台灣5G+", "1", "TWSE", "國內成分股ETF", 23, 20000),
]

BUSINESS = {
    "半導體業": "積體電路之研究開發、設計、製造、封裝測試及銷售",
    "其他電子業": "電子產品代工製造、電腦及通訊產品組裝",
    "電子零組件業": "電源供應器、電子零組件及自動化設備之製造銷售",
    "通信網路業": "電信服務、網路通訊設備之研發製造",
    "金融保險業": "金融控股、銀行、保險及證券業務之投資與管理",
    "塑膠工業": "塑膠原料、石化產品之製造及銷售",
    "油電燃氣業": "石油煉製、油品及石化原料之生產銷售",
    "鋼鐵工業": "鋼品之冶煉、軋製及銷售",
    "航運業": "貨櫃海運及相關物流服務",
    "光電業": "光學鏡頭、電子紙及顯示模組之研發製造",
    "電腦及週邊設備業": "筆記型電腦、伺服器及週邊產品之設計製造",
    "汽車工業": "汽車及零件之代理、銷售與售後服務",
    "食品工業": "食品、飲料之製造及銷售",
    "貿易百貨業": "便利商店連鎖經營及零售通路",
    "生技醫療業": "疫苗及生物製劑之研發、製造",
    "國內成分股ETF": "追蹤國內股票指數之指數股票型基金",
}


def tick(p, etf):
    if etf:
        return 0.01 if p < 50 else 0.05
    if p < 10: return 0.01
    if p < 50: return 0.05
    if p < 100: return 0.1
    if p < 500: return 0.5
    if p < 1000: return 1.0
    return 5.0


def rnd(p, etf):
    t = tick(p, etf)
    return round(round(p / t) * t, 2)


def fmt(p):
    s = ("%.2f" % p).rstrip("0").rstrip(".")
    return s


HEAD = "# Stands in for the app's backend: sample market data (not real quotes), written by make_data.py\n"


def main():
    rng = random.Random(20240701)
    mkt = [rng.gauss(0.0004, 0.011) for _ in range(DAYS)]
    bars, flows, rows = [], [], []
    for no, name, typ, market, ind, base, bvol in STOCKS:
        r = random.Random("bars-" + no)
        etf = typ == "1"
        beta = 0.6 if etf else r.uniform(0.7, 1.4)
        sig = 0.006 if etf else r.uniform(0.010, 0.022)
        drift = r.uniform(-0.0015, 0.0025)
        price = base * r.uniform(0.85, 1.0)
        prev = rnd(price, etf)
        closes, vols = [], []
        for d in range(DAYS):
            ret = beta * mkt[d] + drift + r.gauss(0, sig)
            ret = max(-0.095, min(0.095, ret))
            close = rnd(prev * (1 + ret), etf)
            opn = rnd(prev * (1 + r.gauss(0, sig / 2)), etf)
            hi = rnd(max(opn, close) * (1 + abs(r.gauss(0, sig / 2))), etf)
            lo = rnd(min(opn, close) * (1 - abs(r.gauss(0, sig / 2))), etf)
            up, dn = prev * 1.1, prev * 0.9
            hi, lo = min(hi, up), max(lo, dn)
            hi, lo = max(hi, opn, close), min(lo, opn, close)
            vol = int(bvol * math.exp(r.gauss(0, 0.35)) * (1 + 8 * abs(ret)))
            bars.append("%d,%s,%s,%s,%s,%s,%d" % (d, no, fmt(opn), fmt(hi), fmt(lo), fmt(close), vol))
            closes.append(close)
            vols.append(vol)
            prev = close
        for d in range(DAYS - FLOW_DAYS, DAYS):
            ret = closes[d] / closes[d - 1] - 1
            v = vols[d]
            f = int(v * (0.25 * ret * 20 + r.gauss(0, 0.12)))
            t = int(v * (0.06 * ret * 20 + r.gauss(0, 0.04)))
            p = int(v * r.gauss(0, 0.04))
            fin = int(v * (0.05 * ret * 20 + r.gauss(0, 0.03)))
            day_trade = int(v * r.uniform(0.08, 0.35))
            sbl = int(v * r.uniform(0.0, 0.05))
            short = int(v * r.uniform(0.0, 0.02)) if not etf else 0
            flows.append("%d,%s,%d,%d,%d,%d,%d,%d,%d" % (d, no, f, t, p, fin, day_trade, sbl, short))
        # fundamentals (sample figures)
        fr = random.Random("fund-" + no)
        last = closes[-1]
        if etf:
            eps, gm, om, bvps, rev, revg = 0, 0, 0, last * fr.uniform(0.95, 1.02), 0, 0
            div = round(last * fr.uniform(0.02, 0.07), 2)
            cap = int(fr.uniform(200, 4000))
        else:
            pe = fr.uniform(8, 30)
            eps = round(last / pe, 2)
            gm = round(fr.uniform(8, 55), 2)
            om = round(gm * fr.uniform(0.3, 0.8), 2)
            bvps = round(last / fr.uniform(0.8, 6), 2)
            rev = int(fr.uniform(80, 6000))
            revg = round(fr.gauss(6, 15), 2)
            div = round(eps * fr.uniform(0.3, 0.9), 2)
            cap = int(fr.uniform(50, 2600))
        est = "%d/%02d/%02d" % (fr.randint(1955, 2005), fr.randint(1, 12), fr.randint(1, 28))
        lst = "%d/%02d/%02d" % (min(2015, int(est[:4]) + fr.randint(3, 15)), fr.randint(1, 12), fr.randint(1, 28))
        biz = BUSINESS[ind]
        rows.append("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%d,%s,%s,%d" % (
            no, name, typ, market, ind, est, lst, cap, fmt(eps), fmt(gm), fmt(om), fmt(bvps), fmt(div),
            rev, fmt(revg), biz, 1 if fr.random() < 0.8 else 0))
    with open(os.path.join(HERE, "stocks.csv"), "w", encoding="utf-8") as f:
        f.write(HEAD)
        f.write("#stockNo,stockName,stockType,marketType,industry,establishDate,marketDate,capital(億),eps,"
                "grossMargin,operatingMargin,bookValuePerShare,dividend,quarterRevenue(億),revenueGrowth%,"
                "businessItem,dealOnCredit\n")
        f.write("\n".join(rows) + "\n")
    with open(os.path.join(HERE, "bars.csv"), "w", encoding="utf-8") as f:
        f.write(HEAD)
        f.write("#day,stockNo,open,high,low,close,volume(lots)\n")
        f.write("\n".join(bars) + "\n")
    with open(os.path.join(HERE, "flows.csv"), "w", encoding="utf-8") as f:
        f.write(HEAD)
        f.write("#day,stockNo,foreign,trust,dealer,financingChange,dayTrade,sblSell,shortSell (lots)\n")
        f.write("\n".join(flows) + "\n")


if __name__ == "__main__":
    main()
